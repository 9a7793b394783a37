/*
 * Tests SollalixBanner under Robolectric against the local AdServer. Each test attaches a fresh
 * banner to a FrameLayout root, with a TestApp listener that records callback names. Some tests go
 * through init and the real HTTP request. Others hand an AdData straight to SollalixBannerHandler
 * to skip the network. Page reports are played with TestApp.report, and the SDK's replies are read
 * as the last evaluated script.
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
import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollalix.SollalixSSP.model.AdData;
import com.sollalix.SollalixSSP.view.SollalixDialog;
import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SollalixBannerTest {
	private Activity activity;
	private SollalixBanner banner;
	private final TestApp app = new TestApp();

	@Before
	public void setUp() throws Exception {
		// The property is set again before every test because failuresReachTheListener clears it.
		TestApp.useServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		banner = new SollalixBanner(activity);
		banner.setBannerAdListener(app);
		FrameLayout root = new FrameLayout(activity);
		root.addView(banner);
		activity.setContentView(root);
	}

	/** The ad as AdSearchThread hands it on, already in the view, with the page started. */
	private void adArrived() {
		AdData ad = new AdData();
		ad.setHeight(100);
		ad.setWidth(320);
		ad.setJs("");
		ad.setJsv("1.0");
		// dispatchMessage runs the handler on this thread at once, as if the background search had
		// delivered this ad.
		new SollalixBannerHandler(banner).dispatchMessage(Message.obtain(null, SollalixBanner.MSG_SUCCESSED, ad));
		// init is skipped here, so mActivity is set directly.
		banner.mActivity = activity;
		// The start report makes the banner post its argument, giving later steps a started page.
		report(banner, "start");
	}

	@Test
	public void bannerIsRequestedSizedLoadedAndReports() throws Exception {
		// init returns true before anything loads; the request runs in the background, hence the
		// polling.
		assertTrue(banner.init(activity, "banner-1"));
		waitFor(() -> shadowOf(banner).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data.contains("function yySdkPostBannerArg("));
		// AdServer answers with the requested screenWidth and height 100. The banner takes the
		// full screen width, and ad height 100 becomes layout height 160.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, banner.getLayoutParams().width);
		assertEquals(160, banner.getLayoutParams().height);

		report(banner, "start");
		// On start the arguments are posted as a quoted JSON string, so their inner quotes appear
		// backslash-escaped.
		assertTrue(posted(banner).startsWith("yySdkPostBannerArg(\"{"));
		assertTrue(posted(banner).contains("\\\"adUnitId\\\":\\\"banner-1\\\""));
		report(banner, "loaded");
		assertEquals("onBannerLoaded", app.last());
		report(banner, "click");
		assertEquals("onBannerClicked", app.last());

		// Posting some other call first shows that the shown report itself posts
		// yySdkPostBannerArg again.
		banner.loadJSMethod(null, "other");
		report(banner, "shown");
		assertTrue(posted(banner).startsWith("yySdkPostBannerArg("));
	}

	@Test
	public void initRulesAndTestingMode() throws Exception {
		// An empty unit id fails init and logs at ERROR even with testing off.
		assertFalse(banner.init(activity, ""));
		assertEquals(Log.ERROR, ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).type);

		banner.setTesting(true);
		try {
			assertTrue(banner.init(activity, "banner-1"));
			// A second init while the first request is running still returns true and logs the
			// initialising message.
			assertTrue(banner.init(activity, "banner-1"));
			assertTrue(logged("Sollalix ad sdk is initialing..."));
			waitFor(() -> shadowOf(banner).getLastLoadDataWithBaseURL() != null);
			// Once the ad has loaded, init returns true and logs the already-initialised message
			// with the unit id.
			assertTrue(banner.init(activity, "banner-1"));
			assertTrue(logged("Sollalix ad sdk is initialized with the adID:banner-1"));
		} finally {
			banner.setTesting(false);
		}
		// With testing off again, a further init logs nothing at all.
		ShadowLog.clear();
		banner.init(activity, "banner-1");
		assertTrue(ShadowLog.getLogs().isEmpty());
	}

	private static boolean logged(String msg) {
		return ShadowLog.getLogs().stream().anyMatch(item -> item.type == Log.INFO && item.msg.equals(msg));
	}

	@Test
	public void onlyHeight100BecomesLayoutHeight160AndInitMayComeBeforeLayout() throws Exception {
		// A banner never added to a parent still ends with height 160 after its ad loads.
		SollalixBanner unattached = new SollalixBanner(activity);
		unattached.init(activity, "banner-1");
		waitFor(() -> shadowOf(unattached).getLastLoadDataWithBaseURL() != null);
		assertEquals(160, unattached.getLayoutParams().height);

		int height = banner.getLayoutParams().height;
		AdData ad = new AdData();
		ad.setHeight(90);
		// Height 90 leaves the height unchanged and keeps the parent's FrameLayout params instead
		// of replacing them.
		new SollalixBannerHandler(banner).dispatchMessage(Message.obtain(null, SollalixBanner.MSG_SUCCESSED, ad));
		assertEquals(height, banner.getLayoutParams().height);
		assertTrue(banner.getLayoutParams() instanceof FrameLayout.LayoutParams);
	}

	@Test
	public void focusChangesStopAndRestartTheTimerInTurn() {
		adArrived();
		// Each focus change posts once: losing focus stops the page timer and regaining it
		// restarts the timer.
		banner.onWindowFocusChanged(false);
		assertEquals("yySdkCloseBannerTimer(\"\")", posted(banner));
		banner.onWindowFocusChanged(true);
		assertEquals("yySdkPostBannerRestart(\"\")", posted(banner));
		banner.onWindowFocusChanged(false);
		assertEquals("yySdkCloseBannerTimer(\"\")", posted(banner));
	}

	@Test
	public void dialogStopsTheTimerAndItsDismissLoadsOnlyWhenVisible() {
		adArrived();
		// The dialog report stops the timer and opens a SollalixDialog with the URL-decoded text,
		// in which + becomes a space.
		report(banner, "dialog?%E8%AF%B7%E7%A8%8D%E5%80%99+1");
		assertEquals("yySdkCloseBannerTimer(\"\")", posted(banner));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SollalixDialog);
		assertTrue(dialog.isShowing());
		assertEquals("请稍候 1", ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		dialog.dismiss();
		// Idling the looper runs the dismiss handling, which posts the banner argument again
		// because the banner is visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(posted(banner).startsWith("yySdkPostBannerArg("));

		// While the banner is GONE, dismissing posts nothing new, bannerState reads 2, and a shown
		// report posts nothing either.
		banner.setVisibility(View.GONE);
		report(banner, "dialog?x");
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, banner.bannerState);
		assertEquals("yySdkCloseBannerTimer(\"\")", posted(banner));
		report(banner, "shown");
		assertEquals("yySdkCloseBannerTimer(\"\")", posted(banner));
	}

	@Test
	public void failuresReachTheListener() throws Exception {
		// An unknown unit gets AdServer's 404 reply; the listener sees the code and the decoded
		// message.
		banner.init(activity, "nope");
		waitFor(() -> app.last() != null);
		assertEquals("onBannerFailed 404 广告位不存在: nope", app.last());

		// A server that is started and then stopped leaves a port with nothing listening, and the
		// failed connection reaches the listener as code 1.
		HttpServer gone = AdServer.start(0);
		gone.stop(0);
		TestApp.useServer(gone);
		SollalixBanner other = new SollalixBanner(activity);
		other.setBannerAdListener(app);
		other.init(activity, "banner-1");
		waitFor(() -> app.calls.size() == 2);
		assertEquals("onBannerFailed 1 未知错误", app.last());

		// Without the property the SDK requests a default host, and testing mode logs that URL.
		System.clearProperty("sollalix.server");
		other.setTesting(true);
		try {
			other.init(activity, "banner-1");
			waitFor(() -> app.calls.size() == 3);
			assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("HTTP-GET URL is https://sspapi.adserver.example/")));
		} finally {
			other.setTesting(false);
		}

		ShadowLog.clear();
		// A page error report calls onBannerFailed with a null error code and logs the decoded
		// text, which is the first entry after the clear.
		report(banner, "error?%E8%84%9A%E6%9C%AC%E5%87%BA%E9%94%99");
		assertEquals("onBannerFailed null", app.last());
		assertEquals("脚本出错", ShadowLog.getLogs().get(0).msg);
	}
}
