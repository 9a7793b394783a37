/*
 * Fetches an ad for one ad unit on a background thread and reports the outcome to a Handler. Each
 * run sends exactly one message. It is what 30001 with an AdData when the server's JSON code is
 * 200, otherwise what 30002 with a SollalixErrorCode.
 */
package com.sollalix.SollalixSSP.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sollalix.SollalixSSP.SollalixErrorCode;
import com.sollalix.SollalixSSP.http.HttpRequester;
import com.sollalix.SollalixSSP.util.AdParser;
import com.sollalix.SollalixSSP.util.SollalixLog;
import com.sollalix.SollalixSSP.util.DeviceInfoCache;

import java.net.URLDecoder;

import org.json.JSONObject;

class AdSearchThread extends Thread {
	private final Activity activity;
	private final String adUnitId;
	private final Handler handler;

	AdSearchThread(Activity activity, String adu, Handler handler) {
		this.activity = activity;
		this.adUnitId = adu;
		this.handler = handler;
	}

	@Override
	public void run() {
		Context ctx = activity.getApplicationContext();
		HttpRequester client = new HttpRequester();
		StringBuffer paramsBuf = new StringBuffer();
		paramsBuf.append("?adUnitId=").append(adUnitId + "&");
		paramsBuf.append("bundleId=").append(DeviceInfoCache.getInstance().getPackageName(ctx) + "&");
		paramsBuf.append("screenWidth=").append(DeviceInfoCache.getInstance().getScreenWidth(ctx) + "&");
		paramsBuf.append("screenHeight=").append(DeviceInfoCache.getInstance().getScreenHeight(ctx) + "&");
		paramsBuf.append("platform=1");

		Message msg = new Message();
		try {
			// The base URL comes from the sollalix.server system property when set, otherwise from
			// the built-in default.
			String responsed = client.get(System.getProperty("sollalix.server", "https://sspapi.adserver.example") + "/index.php/Advertising/adu" + paramsBuf.toString());
			JSONObject js = new JSONObject(responsed);
			// A missing code reads as 0 and takes the error branch; a missing msg decodes to an
			// empty message.
			if (js.optInt("code") == 200) {
				msg.what = 30001;
				msg.obj = AdParser.parseAd(js.optString("data"));
			} else {
				msg.what = 30002;
				SollalixErrorCode err = new SollalixErrorCode();
				err.setErrorCode(js.optInt("code"));
				err.setErrorMsg(URLDecoder.decode(js.optString("msg"), "utf-8"));
				msg.obj = err;
			}
		} catch (Exception e) {
			SollalixLog.error("SollalixADHelper", "an error occured when request server 'searchAdu' : " + e.toString());
			msg.what = 30002;
			SollalixErrorCode err = new SollalixErrorCode();
			err.setErrorCode(1);
			err.setErrorMsg("未知错误");
			msg.obj = err;
		}
		// sendMessage queues the message for the handler's own thread, so the callback does not
		// run on this worker thread.
		handler.sendMessage(msg);
		super.run();
	}
}
