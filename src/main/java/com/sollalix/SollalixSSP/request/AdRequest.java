/*
 * Builds the signed JSON body of an ad request and starts background ad searches.
 * buildRequestParams gathers device details, mostly through the DeviceInfoCache singleton, and
 * puts them in a JSON object. It then concatenates a subset of the same values into a string,
 * which SignUtil turns into the sign field. searchAd hands the work to a new AdSearchThread, and
 * the result reaches the caller's Handler as a message.
 */
package com.sollalix.SollalixSSP.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.sollalix.SollalixSSP.util.SollalixLog;
import com.sollalix.SollalixSSP.util.SollalixUtil;
import com.sollalix.SollalixSSP.util.DeviceInfoCache;
import com.sollalix.SollalixSSP.util.SignUtil;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {

	public static String buildRequestParams(Activity activity, String adu, String jsv, String acc, int height, int width) {
		Context context = activity.getApplicationContext();
		JSONObject js = new JSONObject();
		String packageName = DeviceInfoCache.getInstance().getPackageName(context);
		String mac = DeviceInfoCache.getInstance().getMacAddress(context);
		String imei = DeviceInfoCache.getInstance().getImei(context);
		String imsi = DeviceInfoCache.getInstance().getImsi(context);
		String density = DeviceInfoCache.getInstance().getDensity(context);
		int screenWidth = DeviceInfoCache.getInstance().getScreenWidth(context);
		int screenHeight = DeviceInfoCache.getInstance().getScreenHeight(context);
		int orientation = SollalixUtil.getOrientation(screenWidth, screenHeight);
		// The time is read once so that the JSON and the signed string carry the same value.
		String time = System.currentTimeMillis() + "";
		String net = SollalixUtil.getNetworkType(context) + "";
		String wifiName = SollalixUtil.getWifiName(context);
		String wifiMac = SollalixUtil.getWifiMac(context);
		String language = Locale.getDefault().getLanguage();
		try {
			js.put("adUnitId", adu);
			js.put("sdkv", "1.1.0");
			js.put("jsv", jsv);

			js.put("bundleId", packageName);
			// Optional fields (account, mac, imei, imsi, wifi name and wifi mac) are left out
			// rather than sent empty.
			if (!TextUtils.isEmpty(acc)) {
				js.put("accountId", acc);
			}
			js.put("verdor", Build.BRAND);
			js.put("model", Build.MODEL);
			js.put("os", "android");
			js.put("osv", Build.VERSION.RELEASE);
			if (!TextUtils.isEmpty(mac)) {
				js.put("mac", mac);
			}
			if (!TextUtils.isEmpty(imei)) {
				js.put("imei", imei);
			}
			if (!TextUtils.isEmpty(imsi)) {
				js.put("imsi", imsi);
			}
			js.put("width", width + "");
			js.put("height", height + "");
			js.put("orientation", orientation);
			js.put("screenDensity", density);
			js.put("screenWidth", screenWidth);
			js.put("screenHeight", screenHeight);
			js.put("net", net);

			if (!TextUtils.isEmpty(wifiName)) {
				js.put("wifiName", wifiName);
			}
			if (!TextUtils.isEmpty(wifiMac)) {
				js.put("wifiMac", wifiMac);
			}

			js.put("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
			js.put("language", language);
			js.put("time", time);
			js.put("platform", "1");
			js.put("androidId", DeviceInfoCache.getInstance().getAndroidId(context));
			// The signed string puts each key directly before its value, with no separators, in
			// alphabetical key order. For example, a 320 by 50 unit adds height50 and width320.
			// accountId, imsi, wifiName, wifiMac and timeZone are not signed. imei and mac are
			// added under the same non-empty test used for the JSON.
			StringBuffer buf = new StringBuffer();
			buf.append("adUnitId" + adu);
			buf.append("androidId" + DeviceInfoCache.getInstance().getAndroidId(context));
			buf.append("bundleId" + packageName);
			buf.append("height" + height);
			if (!TextUtils.isEmpty(imei)) {
				buf.append("imei" + imei);
			}
			buf.append("jsv" + jsv);
			buf.append("language" + language);
			if (!TextUtils.isEmpty(mac)) {
				buf.append("mac" + mac);
			}
			buf.append("model" + Build.MODEL);
			buf.append("net" + net);
			buf.append("orientation" + orientation);
			buf.append("os" + "android");
			buf.append("osv" + Build.VERSION.RELEASE);
			buf.append("platform" + "1");
			buf.append("screenDensity" + density);
			buf.append("screenHeight" + screenHeight);
			buf.append("screenWidth" + screenWidth);
			buf.append("sdkv" + "1.1.0");
			buf.append("time" + time);
			buf.append("verdor" + Build.BRAND);
			buf.append("width" + width);
			js.put("sign", SignUtil.buildSign(buf.toString()));
		} catch (JSONException e) {
			SollalixLog.error("SollalixADHelper", "An error occured when initRequestADParams " + e.toString());
			return "";
		}
		return js.toString();
	}

	/**
	 * Returns at once; the request and the parsing run on the new thread.
	 */
	public static void searchAd(Activity activity, String adu, Handler handler) {
		new AdSearchThread(activity, adu, handler).start();
	}
}
