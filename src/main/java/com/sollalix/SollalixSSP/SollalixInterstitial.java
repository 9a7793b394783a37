/*
 * Shows a full-screen interstitial ad built on the web-backed ad view. init starts the ad search,
 * SollalixInterstitialHandler stores the AdData and loads its script, and load passes the ad
 * arguments and asks the page to show. A load requested before the data arrives is replayed by the
 * handler. Once the page listener marks the ad ready, showInsertAd wraps this view in a
 * RelativeLayout with a close icon inside a caller's parent layout. closeInsertAd, the back key or
 * the icon removes it again.
 */
package com.sollalix.SollalixSSP;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollalix.SollalixSSP.model.AdData;
import com.sollalix.SollalixSSP.request.AdRequest;
import com.sollalix.SollalixSSP.util.SollalixLog;
import com.sollalix.SollalixSSP.util.DeviceInfoCache;
import com.sollalix.SollalixSSP.util.IconType;
import com.sollalix.SollalixSSP.view.BaseAdView;

public class SollalixInterstitial extends BaseAdView implements
		View.OnKeyListener {


    public static final int MSG_SUCCESSED = 30001;
    public static final int MSG_FAILED = 30002;
    private static final int VIEW_ID = 90000;
	
	Activity mActivity;

	private ImageView ivClose;

	private ViewGroup parentLayout;
	private RelativeLayout rLayout;
	private String adUnitId;

	private String mAccountId;

	SollalixInterstitialListener adListener;

	AdData sollalixJSEntity ;
	
	boolean isLoadAd = false;
	/**
	 * Set true by the page listener when the page loads and false when a page dialog opens;
	 * showInsertAd refuses to show while it is false.
	 */
	boolean isADReady = false;


	private Handler mHandler = new SollalixInterstitialHandler(this);

	/**
	 * @Description 插入广告构造方法
	 * @param activity
	 */
	public SollalixInterstitial(Activity activity) {
		// The private constructors run before mActivity is assigned here, so only this public
		// constructor leaves mActivity set.
		this(activity, null);
		this.mActivity = activity;
	}   

	private SollalixInterstitial(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private SollalixInterstitial(Context context, AttributeSet attrs,
			int defStyles) {
		super(context, attrs, defStyles);
	
		rLayout = new RelativeLayout(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setPageStatusListener(new SollalixInterstitialPageListener(this));
		setOnKeyListener(this);
	}


	public void setTesting(boolean bTesting){
		SollalixLog.testing = bTesting;
	}

	public boolean init(String adID) {
		if (TextUtils.isEmpty(adID)) {
			SollalixLog.error("Please check your params, adID is not illegal");
			return false;
		}		
		adUnitId = adID;

		// Unlike the banner, no state guards this call, so each call with a non-empty adID starts
		// another search.
		AdRequest.searchAd(mActivity, adID, mHandler);
		return true;
	}
	/**
	 * If the ad data has not arrived yet, only the request is remembered;
	 * SollalixInterstitialHandler calls load again once it does.
	 */
	public void load(){
		if(sollalixJSEntity==null){
			isLoadAd = true;
		}else if(!loadAD(mActivity, adUnitId, sollalixJSEntity.getJsv(), mAccountId, sollalixJSEntity.getHeight(),sollalixJSEntity.getWidth(), "yySdkPostInterstitialArg")){
			if(adListener!=null)
				adListener.onInterstitialFailed(this, null);
		}else{
			loadJSMethod(null, "yySdkPostInterstitialShow");
		}
	}

	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the release of the back key closes the ad and consumes the event; every other key
		// or action returns false so the event is passed on.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			this.closeInsertAd();
		} else {
			return false;
		}
		return true;

	}

	// 关闭广告
	public void closeInsertAd() {
		// parentLayout is only set at the end of showInsertAd, so before the first show this does
		// nothing, and no dismissed callback is sent.
		if (parentLayout != null) {
			parentLayout.removeView(rLayout);
			rLayout.removeView(this);
			if(adListener != null)
				adListener.onInterstitialDismissed(this);
		}

	}

	// 是否是广告就绪状态
	public boolean isAdPrepared() {
		return isADReady;
	}

	public void setAccountId(String accountId) {
		mAccountId = accountId;
	}

	public void setInterstitialAdListener(SollalixInterstitialListener listener) {
		adListener = listener;
	}

	// 添加叉关闭图标
	private void addCloseBtn() {
		if (ivClose == null) {
			ivClose = new ImageView(this.mActivity);
			Drawable closeDrawable = IconType.ICON_CLOSE
					.getDrawable(getContext());
			ivClose.setImageDrawable(closeDrawable);
		} else {
			rLayout.removeView(ivClose);
		}

		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(72, 72);
		// Math.random()*10 truncates to a value from 0 to 9; an even value puts the icon at the
		// right and an odd one at the left, for example 0.37 gives 3, so left.
		int randomRightTop = (int) (Math.random() * 10);
		if (randomRightTop % 2 == 0) {
			rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		} else {
			rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		}
		// Aligns the icon's top with the ad view, which showInsertAd gives VIEW_ID before calling
		// this method.
		rllp.addRule(RelativeLayout.ALIGN_TOP, VIEW_ID);
		rLayout.addView(ivClose, rllp);

		ivClose.setOnClickListener(new SollalixInterstitialCloseListener(this));
	}
	
	public synchronized boolean showInsertAd(Context context,
			ViewGroup parentLayout) {
		if (!isADReady) {
			SollalixLog.info("Sollalix Interstitial ad is not ready");
			return false;
		}
		
		// The parent's own layout params are widened to match its parent, and the same object is
		// then used when adding rLayout.
		ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		parentLayout.bringToFront();
		this.bringToFront();

		setBackgroundColor(Color.TRANSPARENT);

		int h = sollalixJSEntity.getHeight();
		int w = sollalixJSEntity.getWidth();
		// An ad narrower than 90% of the screen is scaled to 90% of the screen width. Example: screen 1080,
		// w=500 is scaled to 972 wide and h=h*972/500; w=1000 and w=1440 stay as they are.
		if ((double) w
				/ DeviceInfoCache.getInstance().getScreenWidth(mActivity) < .9d) {
			// Multiplication runs before division in int arithmetic, so in the 1080 example with
			// h=300 the height is 300*972/500 = 583, truncated from 583.2.
			h = h
					* (int) (.9d * DeviceInfoCache.getInstance().getScreenWidth(
							mActivity)) / w;
			w = (int) (.9d * DeviceInfoCache.getInstance().getScreenWidth(
					mActivity));
		}
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(w, h);
		rllp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.setPadding(0, 36, 0, 0);
		this.setId(VIEW_ID);
		rLayout.addView(this, rllp);
		parentLayout.addView(rLayout, params);

		this.requestFocus();
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);

		addCloseBtn();
		
		this.parentLayout = parentLayout;
		if(adListener != null)
			adListener.onInterstitialShown(this);
		return true;
	}

	

}
