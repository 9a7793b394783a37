/*
 * Static helpers that read device, screen, network and identifier details from Android system
 * services. Most getters catch their own exceptions, log them and return an empty string or 0. The
 * MAC, IMEI and IMSI getters also check this app's permissions first, so callers such as
 * DeviceInfoCache and AdRequest receive a fallback rather than an exception.
 */
package com.sollalix.SollalixSSP.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class SollalixUtil {
	/**
	 * Equal width and height count as portrait; only a strictly wider screen is landscape.
	 */
	public static int getOrientation(int screenWidth, int screenHeight) {
		return (screenWidth > screenHeight) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Reads the SSID from the current Wi-Fi connection without a permission check; on failure the
	 * empty string is returned.
	 */
	public static String getWifiName(Context context) {
		String name = "";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			name = wifiManager.getConnectionInfo().getSSID();
		} catch (Exception e) {
			SollalixLog.error("SollalixUtil", "WifiName get failed beacause " + e.toString());
		}
		return name;
	}

	/**
	 * Asks the package manager whether this app's own package holds the named permission.
	 */
	public static boolean hasPermission(Context context, String permName) {
		return context.getPackageManager().checkPermission(permName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public static String getWifiMac(Context context) {
		String mac = "";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			mac = wifiManager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			SollalixLog.error("SollalixUtil", "WifiMac get failed beacause " + e.toString());
		}
		return mac;
	}

	/**
	 * Maps the active connection to a small code: 1 for Wi-Fi, and 2 to 5 for mobile subtypes,
	 * from the GPRS/EDGE family up to NR. It gives 0 when no network is active or connected, for
	 * any other subtype, and on failure.
	 */
	public static int getNetworkType(Context context) {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				// Wi-Fi is tested first, so its subtype is never examined.
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return 1;
				}
				int type = activeNetInfo.getSubtype();
				switch (type) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return 2;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return 3;
				case TelephonyManager.NETWORK_TYPE_LTE:
					return 4;
				case TelephonyManager.NETWORK_TYPE_NR:
					return 5;
				default:
					return 0;
				}
			}
		} catch (Exception e) {
			SollalixLog.error("SollalixUtil", "NetWork type get failed");
		}
		return 0;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getMacAddress(Context context) {
		String macAddress = "";
		// Without ACCESS_WIFI_STATE the lookup is skipped and the empty string is returned, which
		// DeviceInfoCache treats as not yet fetched.
		if (hasPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE)) {
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				macAddress = info.getMacAddress();
			} catch (Exception e) {
				SollalixLog.error("SollalixUtil", "MAC num get failed");
			}
		}
		return macAddress;
	}

	public static String getImei(Context context) {
		String imei = "";
		// Needs READ_PHONE_STATE; without it, or if the call throws, the empty string is returned.
		if (hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			} catch (Exception e) {
				SollalixLog.error("SollalixUtil", "IMEI num get failed");
			}
		}
		return imei;
	}

	public static String getImsi(Context context) {
		String imsi = "";
		// Same permission gate as getImei, but returns the subscriber id instead of the device id.
		if (hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imsi = tm.getSubscriberId();
			} catch (Exception e) {
				SollalixLog.error("SollalixUtil", "IMSI num get failed");
			}
		}
		return imsi;
	}

	/**
	 * Width in physical pixels from the current display metrics; 0 on failure, which
	 * DeviceInfoCache retries.
	 */
	public static int getScreenWidth(Context context) {
		int width = 0;
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			width = dm.widthPixels;
		} catch (Exception e) {
			SollalixLog.error("SollalixUtil", "ScreenWith num get failed");
		}
		return width;
	}

	public static int getScreenHeight(Context context) {
		int height = 0;
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			height = dm.heightPixels;
		} catch (Exception e) {
			SollalixLog.error("SollalixUtil", "ScreenHeight num get failed");
		}
		return height;
	}

	public static float getScreenDensity(Context context) {
		float density = 0;
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			density = dm.density;
		} catch (Exception e) {
			SollalixLog.error("SollalixUtil", "ScreenDensity num get failed");
		}
		return density;
	}

	/**
	 * Reads the ANDROID_ID secure setting directly, with no exception handling or permission
	 * check.
	 */
	public static String getAndroidId(Context context) {
		return Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
	}
}
