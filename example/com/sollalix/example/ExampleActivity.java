/*
 * Runs both SDK ad views in one activity. onCreate puts a SollalixBanner into a FrameLayout root,
 * then creates, initialises and loads a SollalixInterstitial. Each callback only prints, except
 * onInterstitialLoaded, which shows the interstitial over the same root. The listeners are
 * registered before init and load, so every result those calls produce finds this activity.
 */
package com.sollalix.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.sollalix.SollalixSSP.SollalixBanner;
import com.sollalix.SollalixSSP.SollalixBannerAdListener;
import com.sollalix.SollalixSSP.SollalixErrorCode;
import com.sollalix.SollalixSSP.SollalixInterstitial;
import com.sollalix.SollalixSSP.SollalixInterstitialListener;

/**
 * The host app's part: a banner in the layout, and an interstitial shown once it is loaded.
 */
public class ExampleActivity extends Activity implements SollalixBannerAdListener, SollalixInterstitialListener {
	/**
	 * These are the unit ids that AdServer answers with a banner ad and an interstitial ad; any
	 * other id gets its 404 reply.
	 */
	public static final String BANNER_UNIT = "banner-1";
	public static final String INTERSTITIAL_UNIT = "interstitial-1";

	/**
	 * The root is kept in a field because onInterstitialLoaded hands it to showInsertAd as the
	 * container for the ad.
	 */
	FrameLayout root;
	SollalixBanner banner;
	SollalixInterstitial interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new FrameLayout(this);
		banner = new SollalixBanner(this);
		root.addView(banner);
		setContentView(root);

		banner.setBannerAdListener(this);
		banner.init(this, BANNER_UNIT);

		interstitial = new SollalixInterstitial(this);
		interstitial.setInterstitialAdListener(this);
		interstitial.init(INTERSTITIAL_UNIT);
		// load follows init at once, and the ad request runs in the background; the outcome
		// arrives later through the listener methods below.
		interstitial.load();
	}

	@Override
	public void onBannerLoaded(SollalixBanner adView) {
		System.out.println("app: onBannerLoaded");
	}

	@Override
	public void onBannerFailed(SollalixBanner adView, SollalixErrorCode errorCode) {
		System.out.println("app: onBannerFailed " + errorCode);
	}

	@Override
	public void onBannerClicked(SollalixBanner adView) {
		System.out.println("app: onBannerClicked");
	}

	@Override
	public void onInterstitialLoaded(SollalixInterstitial adView) {
		System.out.println("app: onInterstitialLoaded");
		// showInsertAd returns false while the ad is not prepared. Here it is called only after
		// the loaded report, so the ad goes over root. Its result is ignored.
		interstitial.showInsertAd(this, root);
	}

	@Override
	public void onInterstitialFailed(SollalixInterstitial adView, SollalixErrorCode errorCode) {
		System.out.println("app: onInterstitialFailed " + errorCode);
	}

	@Override
	public void onInterstitialShown(SollalixInterstitial adView) {
		System.out.println("app: onInterstitialShown");
	}

	@Override
	public void onInterstitialClicked(SollalixInterstitial adView) {
		System.out.println("app: onInterstitialClicked");
	}

	@Override
	public void onInterstitialDismissed(SollalixInterstitial adView) {
		System.out.println("app: onInterstitialDismissed");
	}
}
