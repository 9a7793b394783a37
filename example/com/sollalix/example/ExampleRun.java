package com.sollalix.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs ExampleActivity under Robolectric against the ad server's stand-in, and prints the whole
 * exchange. Robolectric runs no JavaScript, so this plays the ad pages: it sends the reports that
 * their scripts send through the yysdk:// scheme.
 * mvn -B -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExampleRun.PrintingWebView.class)
public class ExampleRun {

	@Implements(WebView.class)
	public static class PrintingWebView extends ShadowWebView {
		@RealObject
		WebView view;

		@Implementation
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			System.out.println("sdk: loads into the " + view.getClass().getSimpleName() + ": " + data);
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}

		@Implementation
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			System.out.println("sdk: posts to the " + view.getClass().getSimpleName() + "'s page: " + script);
			super.evaluateJavascript(script, callback);
		}
	}

	@Test
	public void run() throws Exception {
		// Port 0 lets the system pick a free port; the chosen one is read back from getAddress for
		// the property.
		HttpServer server = AdServer.start(0);
		System.setProperty("sollalix.server", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			// setup() runs onCreate, so both init calls and the interstitial's load are issued
			// here, before either wait.
			ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
			waitForAd(app.banner);
			waitForAd(app.interstitial);
			// For the banner, start makes the SDK post its request arguments, and the later shown
			// report makes it post them again.
			for (String report : new String[] { "start", "loaded", "click", "shown" })
				page(app.banner, report);
			for (String report : new String[] { "start", "loaded", "click", "close" })
				page(app.interstitial, report);
		} finally {
			// The server is stopped in finally, so it also stops when a wait or a report throws;
			// stop(0) gives open exchanges no delay.
			server.stop(0);
		}
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 s, and returns quietly on timeout, unlike
	 * TestApp.waitFor, which asserts. Idling the main looper delivers the background request's
	 * result to the view.
	 */
	private static void waitForAd(WebView view) throws InterruptedException {
		for (int i = 0; i < 200 && shadowOf(view).getLastLoadDataWithBaseURL() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void page(WebView view, String report) {
		System.out.println("page of the " + view.getClass().getSimpleName() + ": yysdk://" + report);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yysdk://" + report);
	}
}
