package com.sollalix.SollalixSSP;

/**
 * adView 事件回调接口
 * onBannerFailed may pass a null SollalixErrorCode.
 */

public interface SollalixBannerAdListener {
	/**
	 * Callbacks for one banner; onBannerFailed may get a null error code.
	 */
	void onBannerLoaded(SollalixBanner adView);

	void onBannerFailed(SollalixBanner adView, SollalixErrorCode errorCode);

	void onBannerClicked(SollalixBanner adView);
}
