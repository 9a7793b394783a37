/*
 * Tests SollalixInterstitial in the same way: a fresh interstitial per test, a TestApp listener,
 * and a FrameLayout root that showInsertAd draws into. adShown skips the network by handing an
 * AdData to SollalixInterstitialHandler, then loads and reports loaded so the ad is ready to show.
 * onScreen checks the placement that showInsertAd produces.
 */
package com.sollalix.SollalixSSP;

import static com.sollalix.SollalixSSP.TestApp.posted;
import static com.sollalix.SollalixSSP.TestApp.report;
import static com.sollalix.SollalixSSP.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollalix.SollalixSSP.model.AdData;
import com.sollalix.SollalixSSP.view.SollalixDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SollalixInterstitialTest {
	private Activity activity;
	private FrameLayout root;
	private SollalixInterstitial interstitial;
	private final TestApp app = new TestApp();

	@Before
	public void setUp() throws Exception {
		TestApp.useServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
		interstitial = new SollalixInterstitial(activity);
		interstitial.setInterstitialAdListener(app);
	}

	/** An ad narrower than the screen, handed on as AdSearchThread does, then loaded and shown. */
	private void adShown() {
		AdData ad = new AdData();
		ad.setWidth(200);
		ad.setHeight(100);
		ad.setJs("");
		ad.setJsv("1.0");
		// dispatchMessage delivers the ad on this thread at once, as the background search would.
		new SollalixInterstitialHandler(interstitial).dispatchMessage(Message.obtain(null, SollalixInterstitial.MSG_SUCCESSED, ad));
		// Only after load followed by a loaded report does showInsertAd succeed.
		interstitial.load();
		report(interstitial, "loaded");
		assertTrue(interstitial.showInsertAd(activity, root));
	}

	private boolean onScreen() {
		// showInsertAd wraps the ad in a RelativeLayout, with the close button at child 1, and
		// adds that wrapper to root, so the ad's grandparent is checked.
		return interstitial.getParent() != null && interstitial.getParent().getParent() == root;
	}

	@Test
	public void interstitialIsRequestedLoadedAndShown() throws Exception {
		assertTrue(interstitial.init("interstitial-1"));
		interstitial.load();
		waitFor(() -> shadowOf(interstitial).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(interstitial).getLastLoadDataWithBaseURL().data.contains("function yySdkPostInterstitialArg("));
		// After load the SDK posts yySdkPostInterstitialShow() with no argument. Until the page
		// reports loaded, showInsertAd returns false and adds nothing.
		assertEquals("yySdkPostInterstitialShow()", posted(interstitial));
		assertFalse(interstitial.showInsertAd(activity, root));
		assertFalse(onScreen());

		report(interstitial, "loaded");
		assertTrue(interstitial.isAdPrepared());
		assertEquals("onInterstitialLoaded", app.last());
		assertTrue(interstitial.showInsertAd(activity, root));
		assertTrue(onScreen());
		assertEquals("onInterstitialShown", app.last());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) interstitial.getLayoutParams();
		// AdServer's 600x500 ad keeps that size, centred in the wrapper, with a 72x72 close icon
		// drawn from close.png.
		assertEquals(600, params.width);
		assertEquals(500, params.height);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
		ImageView close = (ImageView) ((RelativeLayout) interstitial.getParent()).getChildAt(1);
		assertEquals(72, close.getLayoutParams().width);
		assertEquals(72, close.getLayoutParams().height);
		assertTrue(close.getDrawable().getIntrinsicWidth() > 0);
	}

	@Test
	public void narrowAdIsScaledToNineTenthsOfTheScreen() {
		adShown();
		// Keeps the ad's ratio: on a 320-pixel-wide screen w is 288 and the height is 100*288/200
		// = 144.
		int w = (int) (.9d * activity.getResources().getDisplayMetrics().widthPixels);
		assertEquals(w, interstitial.getLayoutParams().width);
		assertEquals(100 * w / 200, interstitial.getLayoutParams().height);
	}

	@Test
	public void closeButtonBackReleaseAndPageCloseRemoveIt() {
		adShown();
		((RelativeLayout) interstitial.getParent()).getChildAt(1).performClick();
		// The close button removes the wrapper and calls onInterstitialDismissed.
		assertFalse(onScreen());
		assertEquals("onInterstitialDismissed", app.last());

		// A dismissed ad can be shown again without another load.
		assertTrue(interstitial.showInsertAd(activity, root));
		// what the view system calls for a key while the ad has the focus
		assertFalse(interstitial.onKey(interstitial, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// BACK on key down is not consumed and the ad stays; only key up is consumed and removes
		// the ad.
		assertTrue(onScreen());
		assertTrue(interstitial.onKey(interstitial, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(onScreen());

		assertTrue(interstitial.showInsertAd(activity, root));
		// A close report from the page removes the ad as well.
		report(interstitial, "close");
		assertFalse(onScreen());
	}

	@Test
	public void pageClickAndDialogReports() {
		adShown();
		report(interstitial, "click");
		assertEquals("onInterstitialClicked", app.last());

		// Posting some other call first shows that the dialog report itself posts the show call
		// again.
		interstitial.loadJSMethod(null, "other");
		report(interstitial, "dialog?%E6%8F%90%E7%A4%BA");
		// The dialog report clears the prepared state, takes the ad off screen, reposts
		// yySdkPostInterstitialShow(), and opens a SollalixDialog.
		assertFalse(interstitial.isAdPrepared());
		assertEquals("yySdkPostInterstitialShow()", posted(interstitial));
		assertFalse(onScreen());
		assertTrue(ShadowDialog.getLatestDialog() instanceof SollalixDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failuresReachTheListener() throws Exception {
		interstitial.init("nope");
		waitFor(() -> app.last() != null);
		assertEquals("onInterstitialFailed 404 广告位不存在: nope", app.last());

		// A page error, even with unencoded text, calls onInterstitialFailed with a null error
		// code.
		report(interstitial, "error?oops");
		assertEquals("onInterstitialFailed null", app.last());
	}
}
