package com.sollalix.SollalixSSP;

import com.sollalix.SollalixSSP.util.SollalixLog;
import com.sollalix.SollalixSSP.view.SollalixDialog;
import com.sollalix.SollalixSSP.view.PageStatusListener;

import java.net.URLDecoder;

class SollalixBannerPageListener implements PageStatusListener {
	final SollalixBanner banner;
	SollalixBannerPageListener(SollalixBanner banner){
		this.banner = banner;
	}
	@Override
	public void onPageStart() {
		// Loading the ad arguments starts as soon as the page begins, which needs sollalixJSEntity
		// set already.
		banner.load();
	}
	@Override
	public void onPageError(String error) {
		
		SollalixLog.error(URLDecoder.decode(error));
		if(banner.adListener != null)
			banner.adListener.onBannerFailed(banner,null );
	}

	@Override
	public void onPageLoaded() {
		if(banner.adListener != null)
			banner.adListener.onBannerLoaded(banner);
	}

	@Override
	public void onPageDialog(String text) {
		
		// The banner timer is stopped while the dialog shows; SollalixBannerDismissListener reloads
		// it on dismiss.
		banner.loadJSMethod("", "yySdkCloseBannerTimer");
		SollalixDialog dialog = new SollalixDialog(banner.mActivity,
				text);
		dialog.setOnDismissListener( new SollalixBannerDismissListener(this));
		dialog.show();
	}
	@Override
	public void onPageClick() {
		if(banner.adListener != null)
			banner.adListener.onBannerClicked(banner);
	}

	@Override
	public void onPageShown() {
		
		// A hidden banner is left succeeded, so the next focus change restarts it instead of
		// loading now.
		if(banner.isShown()){
			banner.load();
		}else{
			banner.bannerState = SollalixBanner.STATE_SUCCESSED;
		}
	}

	@Override
	public void onPageClose() {


		
	}
	
}
