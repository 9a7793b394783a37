/*
 * Checks AdRequest's output. SignUtil.buildSign is run on fixed inputs, and the JSON parameters
 * built for an activity are read back. The sign must equal buildSign over the key and value pairs
 * of the SIGNED fields that are present, joined in SIGNED order.
 */
package com.sollalix.SollalixSSP.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.provider.Settings;

import com.sollalix.SollalixSSP.util.SignUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
	/** The fields that the signature covers, in its order. */
	private static final String[] SIGNED = { "adUnitId", "androidId", "bundleId", "height", "imei", "jsv", "language", "mac",
			"model", "net", "orientation", "os", "osv", "platform", "screenDensity", "screenHeight", "screenWidth", "sdkv",
			"time", "verdor", "width" };

	@Test
	public void signPadsWithZerosDoublesEvenIndexesModSevenAndHashes() {
		// "abc" -> "abc00" -> "aabcc000"; "abcdefgh" -> "abcdefgh00" -> "aabccdeefgghh000"
		assertEquals("A9A2D2F47D86E5D71923A8D5DA28B2E7", SignUtil.buildSign("abc"));
		assertEquals("CB51A246D8C6DDB98A28DD8A8A49EFFB", SignUtil.buildSign("abcdefgh"));
		// Empty input gives an empty sign rather than a hash.
		assertEquals("", SignUtil.buildSign(""));
	}

	@Test
	public void paramsCarryDeviceFieldsAccountIdOnlyWhenSetAndTheSign() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A fixed ANDROID_ID makes the androidId field predictable.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		JSONObject js = new JSONObject(AdRequest.buildRequestParams(activity, "unit-7", "2.0", null, 100, 320));
		assertEquals("unit-7", js.getString("adUnitId"));
		assertEquals(activity.getPackageName(), js.getString("bundleId"));
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, js.getInt("screenWidth"));
		// height is stored as a string, not a number.
		assertEquals("100", js.getString("height"));
		assertEquals("1", js.getString("platform"));
		assertFalse(js.has("accountId"));
		StringBuilder signed = new StringBuilder();
		// Fields absent from the JSON add nothing to the signed text; for example, adUnitId
		// contributes "adUnitIdunit-7".
		for (String key : SIGNED)
			if (js.has(key))
				signed.append(key).append(js.get(key));
		assertEquals(SignUtil.buildSign(signed.toString()), js.getString("sign"));

		// accountId appears only when a non-null one is passed.
		js = new JSONObject(AdRequest.buildRequestParams(activity, "unit-7", "2.0", "acc-9", 100, 320));
		assertEquals("acc-9", js.getString("accountId"));
	}
}
