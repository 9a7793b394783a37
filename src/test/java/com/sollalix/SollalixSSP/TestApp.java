package com.sollalix.SollalixSSP;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's side in the tests: a listener that records its calls, the ad server's stand-in and the page's reports. */
class TestApp implements SollalixBannerAdListener, SollalixInterstitialListener {
	/**
	 * Listener calls, oldest first. The tests mostly check only the last one.
	 */
	final List<String> calls = new ArrayList<>();

	/**
	 * Static, so one server serves every test in the JVM. Port 0 lets the OS choose a free port.
	 */
	private static HttpServer server;

	/** Points the SDK at the ad server's stand-in, started once for all the tests. */
	static void useServer() throws IOException {
		if (server == null)
			server = AdServer.start(0);
		useServer(server);
	}

	static void useServer(HttpServer server) {
		// The port is read back from the bound server because the OS chose it.
		System.setProperty("sollalix.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Waits for AdSearchThread's message and lets the main looper hand it to the view. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Tries up to 200 times 50 ms, about 10 s. Each round idles the main looper so the posted
		// messages get handled.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never became true.
		assertTrue(done.getAsBoolean());
	}

	/** What the ad page's script does to report to the SDK. */
	static void report(WebView view, String report) {
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yysdk://" + report));
	}

	static String posted(WebView view) {
		// Only the last evaluated script is visible. Earlier posts are overwritten.
		return shadowOf(view).getLastEvaluatedJavascript();
	}

	private static String error(SollalixErrorCode errorCode) {
		// A null code is written as "null" so tests can assert on it.
		return errorCode == null ? "null" : errorCode.getErrorCode() + " " + errorCode.getErrorMsg();
	}

	String last() {
		return calls.isEmpty() ? null : calls.get(calls.size() - 1);
	}

	public void onBannerLoaded(SollalixBanner adView) { calls.add("onBannerLoaded"); }
	public void onBannerFailed(SollalixBanner adView, SollalixErrorCode errorCode) { calls.add("onBannerFailed " + error(errorCode)); }
	public void onBannerClicked(SollalixBanner adView) { calls.add("onBannerClicked"); }
	public void onInterstitialLoaded(SollalixInterstitial adView) { calls.add("onInterstitialLoaded"); }
	public void onInterstitialFailed(SollalixInterstitial adView, SollalixErrorCode errorCode) { calls.add("onInterstitialFailed " + error(errorCode)); }
	public void onInterstitialShown(SollalixInterstitial adView) { calls.add("onInterstitialShown"); }
	public void onInterstitialClicked(SollalixInterstitial adView) { calls.add("onInterstitialClicked"); }
	public void onInterstitialDismissed(SollalixInterstitial adView) { calls.add("onInterstitialDismissed"); }
}
