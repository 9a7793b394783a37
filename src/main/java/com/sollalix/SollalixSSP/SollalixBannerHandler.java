/*
 * Receives ad search results for a banner. A message without obj reports failure and stops there.
 * A success stores the AdData, adjusts the layout and loads its script. A failure records the
 * failed state and forwards the error code.
 */
package com.sollalix.SollalixSSP;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.sollalix.SollalixSSP.model.AdData;
import com.sollalix.SollalixSSP.util.SollalixLog;

class SollalixBannerHandler extends Handler {
	final SollalixBanner banner;
	SollalixBannerHandler(SollalixBanner banner){
		this.banner = banner;
	}
	@Override
	public void dispatchMessage(Message msg) {
		if(msg.obj==null){
			if(banner.adListener != null)
				banner.adListener.onBannerFailed(banner, null);
			return;
		}
		
		ViewGroup.LayoutParams params;
		switch (msg.what) {
		case SollalixBanner.MSG_SUCCESSED:
			banner.sollalixJSEntity = (AdData) msg.obj;
			params = banner.getLayoutParams();
			// An ad height of exactly 100 sets the layout height to 160; any other height leaves
			// the existing layout params unchanged.
			if (banner.sollalixJSEntity.getHeight() == 100) {
				params.height = 160;
			}
			banner.setLayoutParams(params);
			banner.bannerState = SollalixBanner.STATE_SUCCESSED;
			banner.loadJS(banner.sollalixJSEntity.getJs() );
			break;
		case SollalixBanner.MSG_FAILED:
			banner.bannerState = SollalixBanner.STATE_FAILED;
			SollalixLog.error(msg.obj.toString());
			if(banner.adListener != null)
				banner.adListener.onBannerFailed(banner, (SollalixErrorCode) msg.obj);
			break;
		default:
			break;
		}
		super.dispatchMessage(msg);
	}
}
