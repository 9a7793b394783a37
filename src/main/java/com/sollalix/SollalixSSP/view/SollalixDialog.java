package com.sollalix.SollalixSSP.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.net.URLDecoder;

/**
 * Shows the text that the ad page asks for; the text comes URL-encoded from the page.
 */
public class SollalixDialog extends Dialog {
	public SollalixDialog(Activity activity, String text) {
		super(activity);
		TextView tv = new TextView(activity);
		// The one-argument decode uses the platform's default charset and turns '+' into a space,
		// so "+1" shows as " 1".
		tv.setText(URLDecoder.decode(text));
		setContentView(tv);
	}
}
