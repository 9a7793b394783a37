/*
 * Receives ad search results for an interstitial. A message without obj reports failure and
 * returns early. A success stores the AdData, loads its script and replays a pending load. A
 * failure logs and forwards the error code.
 */
package com.sollalix.SollalixSSP;

import android.os.Handler;
import android.os.Message;

import com.sollalix.SollalixSSP.model.AdData;
import com.sollalix.SollalixSSP.util.SollalixLog;

class SollalixInterstitialHandler extends Handler {
	final SollalixInterstitial interstitial;
	SollalixInterstitialHandler(SollalixInterstitial interstitial){
		this.interstitial = interstitial;
	}
	@Override
	public void dispatchMessage(Message msg) {
		if(msg.obj==null){
			if(interstitial.adListener != null)
				interstitial.adListener.onInterstitialFailed(interstitial,null );
			return;
		}
		switch (msg.what) {
		case SollalixInterstitial.MSG_SUCCESSED:
			interstitial.sollalixJSEntity = (AdData) msg.obj;
			interstitial.loadJS(interstitial.sollalixJSEntity.getJs() );
			// isLoadAd is never cleared, so a later MSG_SUCCESSED also calls load.
			if(interstitial.isLoadAd)
				interstitial.load();
			break;
		case SollalixInterstitial.MSG_FAILED:
			SollalixLog.error(msg.obj.toString());
			if(interstitial.adListener != null)
				interstitial.adListener.onInterstitialFailed(interstitial, (SollalixErrorCode) msg.obj);
			break;
		default:
			break;
		}
		super.dispatchMessage(msg);
	}
}
