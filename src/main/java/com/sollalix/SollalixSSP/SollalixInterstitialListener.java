/*
 * Callbacks an interstitial sends as its ad loads, fails, appears, is clicked and is dismissed.
 */
package com.sollalix.SollalixSSP;

/**
 * 广告 事件回调接口
 * onInterstitialFailed may pass a null SollalixErrorCode.
 */
public interface SollalixInterstitialListener {

	void onInterstitialLoaded(SollalixInterstitial adView);

	void onInterstitialFailed(SollalixInterstitial adView, SollalixErrorCode errorCode);
	
	void onInterstitialShown(SollalixInterstitial adView);

	void onInterstitialClicked(SollalixInterstitial adView);
	
	/**
	 * Sent only while a parent layout is set.
	 */
	void onInterstitialDismissed(SollalixInterstitial adView);

}
