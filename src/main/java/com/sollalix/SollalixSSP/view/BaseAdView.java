package com.sollalix.SollalixSSP.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollalix.SollalixSSP.SollalixADSize;
import com.sollalix.SollalixSSP.request.AdRequest;
import com.sollalix.SollalixSSP.util.DeviceInfoCache;

import org.json.JSONObject;

/**
 * The WebView that runs an ad's script. The page reports to the SDK by loading a URL of the
 * scheme yysdk://, one per report: start, loaded, shown, click, close, dialog?TEXT and
 * error?TEXT, the text URL-encoded.
 */
public class BaseAdView extends WebView {
	private static final String SCHEME = "yysdk://";

	private PageStatusListener pageStatusListener;

	@SuppressLint("SetJavaScriptEnabled")
	public BaseAdView(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(SCHEME)) {
					return false;
				}
				// The split has a limit of 2, so "dialog?a?b" gives report "dialog" with text
				// "a?b", while "start" has one part and gets text "". The text stays URL-encoded
				// here.
				String[] report = url.substring(SCHEME.length()).split("\\?", 2);
				onPageReport(report[0], report.length > 1 ? report[1] : "");
				return true;
			}
		});
	}

	private void onPageReport(String report, String text) {
		if (pageStatusListener == null) {
			return;
		}
		switch (report) {
		case "start":
			pageStatusListener.onPageStart();
			break;
		case "loaded":
			pageStatusListener.onPageLoaded();
			break;
		case "shown":
			pageStatusListener.onPageShown();
			break;
		case "click":
			pageStatusListener.onPageClick();
			break;
		case "close":
			pageStatusListener.onPageClose();
			break;
		case "dialog":
			pageStatusListener.onPageDialog(text);
			break;
		case "error":
			pageStatusListener.onPageError(text);
			break;
		// Unknown report names are ignored, the same as when no listener is set.
		default:
			break;
		}
	}

	public void setPageStatusListener(PageStatusListener listener) {
		pageStatusListener = listener;
	}

	/**
	 * Existing layout params are kept, such as a parent's FrameLayout.LayoutParams.
	 * MATCH_PARENT/WRAP_CONTENT params are made only when the view has none yet. FIT_SCREEN
	 * replaces the width with the cached screen width; any other size leaves the width alone, and
	 * the height is never touched here.
	 */
	public void setADViewSize(int size) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (size == SollalixADSize.FIT_SCREEN) {
			params.width = DeviceInfoCache.getInstance().getScreenWidth(getContext());
		}
		setLayoutParams(params);
	}

	public void loadJS(String js) {
		// The script is inlined in a script tag with null base and history URLs, so it runs as
		// soon as the page loads.
		loadDataWithBaseURL(null, "<html><body><script>" + js + "</script></body></html>", "text/html", "utf-8", null);
	}

	public void loadJSMethod(String arg, String method) {
		// JSONObject.quote turns arg into a JS string literal: arg {"a":1} gives
		// method("{\"a\":1}"), arg "" gives method(""), and null gives method() with no argument.
		evaluateJavascript(method + "(" + (arg == null ? "" : JSONObject.quote(arg)) + ")", null);
	}

	public boolean loadAD(Activity activity, String adUnitId, String jsv, String accountId, int height, int width, String method) {
		String arguments = AdRequest.buildRequestParams(activity, adUnitId, jsv, accountId, height, width);
		// An empty parameter string stops the request: nothing is posted to the page, and false
		// goes back to the caller.
		if ("".equals(arguments)) {
			return false;
		}
		loadJSMethod(arguments, method);
		return true;
	}
}
