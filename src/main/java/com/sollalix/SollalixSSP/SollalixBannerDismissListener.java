/*
 * On dismissal of a banner dialog, a visible banner sends its ad arguments again through load, and
 * a hidden one is set back to succeeded.
 */
package com.sollalix.SollalixSSP;

import android.content.DialogInterface;

class SollalixBannerDismissListener implements DialogInterface.OnDismissListener{
	final SollalixBannerPageListener bannerListener;
	SollalixBannerDismissListener(SollalixBannerPageListener listener){
		bannerListener = listener;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {

		if(bannerListener.banner.isShown()){
			bannerListener.banner.load();
		}else{
			bannerListener.banner.bannerState = SollalixBanner.STATE_SUCCESSED;
		}
		
	}
	
}
