/*
 * Turns the data field of a server response into an AdData. Missing keys give 0 or an empty
 * string, and malformed JSON throws JSONException to the caller.
 */
package com.sollalix.SollalixSSP.util;

import org.json.JSONException;
import org.json.JSONObject;

import com.sollalix.SollalixSSP.model.AdData;

public class AdParser {
	public static AdData parseAd(String data) throws JSONException {
		AdData ad = new AdData();
		JSONObject js = new JSONObject(data);
		ad.setHeight(js.optInt("height"));
		ad.setWidth(js.optInt("width"));
		ad.setJs(js.optString("js"));
		ad.setJsv(js.optString("jsv"));
		return ad;
	}
}
