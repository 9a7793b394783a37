package com.sollalix.SollalixSSP.view;

/**
 * What the ad page reports through BaseAdView's bridge.
 */
public interface PageStatusListener {
	void onPageStart();

	void onPageError(String error);

	void onPageLoaded();

	void onPageDialog(String text);

	void onPageClick();

	void onPageShown();

	void onPageClose();
}
