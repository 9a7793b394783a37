/*
 * Maps page events of the interstitial's web view onto its ready flag, its listener callbacks and
 * closing; onPageStart and onPageShown do nothing.
 */
package com.sollalix.SollalixSSP;

import com.sollalix.SollalixSSP.util.SollalixLog;
import com.sollalix.SollalixSSP.view.SollalixDialog;
import com.sollalix.SollalixSSP.view.PageStatusListener;

import java.net.URLDecoder;

class SollalixInterstitialPageListener implements PageStatusListener {
	final SollalixInterstitial interstitial;
	SollalixInterstitialPageListener(SollalixInterstitial interstitial){
		this.interstitial = interstitial;
	}
	@Override
	public void onPageStart() {


	}

	@Override
	public void onPageError(String error) {
		SollalixLog.error(URLDecoder.decode(error));
		if(interstitial.adListener != null)
			interstitial.adListener.onInterstitialFailed(interstitial, null );
	
	}

	@Override
	public void onPageLoaded() {
		interstitial.isADReady = true;
		if(interstitial.adListener != null)
			interstitial.adListener.onInterstitialLoaded(interstitial);
		
	}

	@Override
	public void onPageDialog(String text) {
		// Clearing the ready flag first makes showInsertAd refuse until the page loads again. load
		// then runs again or marks a pending load, and the ad is closed before the dialog is shown
		// over the activity.
		interstitial.isADReady = false;
		interstitial.load();
		interstitial.closeInsertAd();
		SollalixDialog dialog = new SollalixDialog(interstitial.mActivity,
				text);
		dialog.show();

	}
	@Override
	public void onPageClick() {
		if(interstitial.adListener != null)
			interstitial.adListener.onInterstitialClicked(interstitial);
		
	}

	@Override
	public void onPageShown() {

		
	}

	@Override
	public void onPageClose() {

		interstitial.closeInsertAd();
	}

	
	
		
	
}
