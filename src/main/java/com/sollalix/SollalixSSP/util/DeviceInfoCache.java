/*
 * Process-wide lazy singleton that caches device values fetched through SollalixUtil. Each getter
 * fetches only while its field still holds the empty string or 0, then keeps the result, so the
 * Context is used only on the fetching call. A value that stays empty or 0, such as an IMEI read
 * without permission, is fetched again on every call.
 */
package com.sollalix.SollalixSSP.util;

import android.content.Context;
import android.text.TextUtils;

public class DeviceInfoCache {
	private static DeviceInfoCache instance = null;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private float density = 0;
	private String imei = "";
	private String imsi = "";
	private String macAddress = "";
	private String packageName = "";
	private String androidId = "";

	private DeviceInfoCache() {
	}

	public static DeviceInfoCache getInstance() {
		if (null == instance) {
			instance = new DeviceInfoCache();
		}
		return instance;
	}

	public String getAndroidId(Context context) {
		// TextUtils.isEmpty is also true for null, so a null result is retried the same way.
		if (TextUtils.isEmpty(androidId)) {
			androidId = SollalixUtil.getAndroidId(context);
		}
		return androidId;
	}

	public int getScreenWidth(Context context) {
		if (0 == screenWidth) {
			screenWidth = SollalixUtil.getScreenWidth(context);
		}
		return screenWidth;
	}

	public int getScreenHeight(Context context) {
		if (0 == screenHeight) {
			screenHeight = SollalixUtil.getScreenHeight(context);
		}
		return screenHeight;
	}

	public String getPackageName(Context context) {
		if (TextUtils.isEmpty(packageName)) {
			packageName = SollalixUtil.getPackageName(context);
		}
		return packageName;
	}

	public String getDensity(Context context) {
		if (0 == density) {
			density = SollalixUtil.getScreenDensity(context);
		}
		// The float is returned as text, so a density of 2 reads as 2.0.
		return String.valueOf(density);
	}

	public String getImei(Context context) {
		if (TextUtils.isEmpty(imei)) {
			imei = SollalixUtil.getImei(context);
		}
		return imei;
	}

	public String getImsi(Context context) {
		if (TextUtils.isEmpty(imsi)) {
			imsi = SollalixUtil.getImsi(context);
		}
		return imsi;
	}

	public String getMacAddress(Context context) {
		if (TextUtils.isEmpty(macAddress)) {
			macAddress = SollalixUtil.getMacAddress(context);
		}
		return macAddress;
	}

}
