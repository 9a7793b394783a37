/*
 * Shows a banner ad inside a web-backed ad view and tracks its progress in bannerState. init
 * stores the ad unit and starts AdRequest.searchAd with mHandler. SollalixBannerHandler then
 * stores the returned AdData, marks the banner as succeeded and loads its script. The page
 * listener then calls load to pass the ad arguments, which moves the state to refreshing. After
 * that, window focus changes alternate between refreshing and succeeded, sending a timer stop or
 * restart call to the page.
 */
package com.sollalix.SollalixSSP;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sollalix.SollalixSSP.model.AdData;
import com.sollalix.SollalixSSP.request.AdRequest;
import com.sollalix.SollalixSSP.util.SollalixLog;
import com.sollalix.SollalixSSP.view.BaseAdView;

public class SollalixBanner extends BaseAdView{

	
	private static final int STATE_GENERAL = 0;
	private static final int STATE_INITIALING = 1;
	static final int STATE_SUCCESSED = 2;
	static final int STATE_FAILED = 3;
	private static final int STATE_REFRESHING = 4;
    public static final int MSG_SUCCESSED = 30001;
    public static final int MSG_FAILED = 30002;
	
	/**
	 * init moves general or failed to initialising, the handler moves it to succeeded, and a
	 * successful load moves it to refreshing; it is package-visible so the handler and listeners
	 * can set it.
	 */
	int bannerState=STATE_GENERAL;
	
	Activity mActivity;
	
	private String mAccountId ;
	private String adUnitId;
	

	SollalixBannerAdListener adListener;
	AdData sollalixJSEntity ;

	private Handler mHandler = new SollalixBannerHandler(this);
	
	
	
	public SollalixBanner(Context context) {
		this(context, null);
	}

	public SollalixBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SollalixBanner(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
		bannerState=STATE_GENERAL;
		setPageStatusListener(new SollalixBannerPageListener(this));

		
	}

	public void isExpand(boolean bTrue) {


	}

	public void orientationChanged() {


	}



	
	/**
	 * Each focus change flips the state: from refreshing it stops the banner timer and goes to
	 * succeeded, and from succeeded it restarts the timer and goes to refreshing. Other states
	 * send nothing, and hasWindowFocus itself is not looked at.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus){
		switch(bannerState){
		case STATE_REFRESHING:
			loadJSMethod("", "yySdkCloseBannerTimer");
			bannerState = STATE_SUCCESSED;
			break;
		case STATE_SUCCESSED:
			this.loadJSMethod("", "yySdkPostBannerRestart");
			bannerState = STATE_REFRESHING;
			break;
		default:
			break;
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	public void setTesting(boolean bTesting){
		SollalixLog.testing = bTesting;
	}
	

	public boolean init(Activity ctx, String adID) {
		return init(ctx, adID,SollalixADSize.FIT_SCREEN);
	}
	/**
	 * mActivity is stored even when adID is empty. Only the general, failed or refreshing states
	 * start a new request; succeeded and initialising just log, yet still return true.
	 */
	private boolean init(Activity ctx, String adID, int size) {
		mActivity = ctx;
		if (TextUtils.isEmpty(adID)) {
			SollalixLog.error("Please check your params, adID is not illegal");
			return false;
		}
		adUnitId = adID;
		if(bannerState==STATE_SUCCESSED){
			SollalixLog.info("Sollalix ad sdk is initialized with the adID:"+adID);
		}else if(bannerState==STATE_INITIALING){
			SollalixLog.info("Sollalix ad sdk is initialing...");
		}else{
			super.setADViewSize(size);
			SollalixLog.info("Sollalix ad sdk is initialing with the adID:"+adID);
			AdRequest.searchAd(ctx, adID, mHandler);
			bannerState = STATE_INITIALING;
		}
		return true;
	
	}
	
	
	public void setAccountId(String accountId){
		mAccountId = accountId;
	}

	public void setBannerAdListener(SollalixBannerAdListener listener){
		this.adListener = listener;
	}

	/**
	 * Requires sollalixJSEntity to be set by SollalixBannerHandler first; it is dereferenced without a
	 * null check.
	 */
	final void load(){
		if(!loadAD(mActivity, adUnitId, sollalixJSEntity.getJsv(), mAccountId, sollalixJSEntity.getHeight(),sollalixJSEntity.getWidth(), "yySdkPostBannerArg")){
			if(adListener!=null)
				adListener.onBannerFailed(this, null);
		}else{
			bannerState = STATE_REFRESHING;
		}
	}

}
