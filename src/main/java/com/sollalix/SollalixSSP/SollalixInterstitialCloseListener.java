/*
 * Closes the interstitial through closeInsertAd when the close icon added by showInsertAd is
 * clicked.
 */
package com.sollalix.SollalixSSP;

import android.view.View;

class SollalixInterstitialCloseListener implements View.OnClickListener {
	final SollalixInterstitial interstitial;
	SollalixInterstitialCloseListener(SollalixInterstitial interstitial){
		this.interstitial = interstitial;

	}
	@Override
	public void onClick(View v) {
		// 点击叉关闭按钮后的动作
		interstitial.closeInsertAd();
		
	}

}
