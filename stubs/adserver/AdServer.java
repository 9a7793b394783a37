/*
 * A stand-in for the Sollalix ad server, which can't be had here: it serves
 * GET /index.php/Advertising/adu on 127.0.0.1 from a small table of ad units, whose ads are
 * short scripts that report to the SDK through BaseAdView's yysdk:// scheme.
 * Run: java stubs/adserver/AdServer.java PORT, then point the SDK at it with
 * -Dsollalix.server=http://127.0.0.1:PORT
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdServer {
	public static final String BANNER_UNIT = "banner-1";
	public static final String INTERSTITIAL_UNIT = "interstitial-1";

	private static final String REPORT = "function report(r){location.href='yysdk://'+r;}";
	private static final String BANNER_JS = REPORT
			+ "var timer;function next(){timer=setTimeout(function(){report('shown');},30000);}"
			+ "function yySdkPostBannerArg(arg){var a=JSON.parse(arg);"
			+ "document.body.innerHTML='<a href=\"yysdk://click\">Ad for '+a.bundleId+'</a>';report('loaded');next();}"
			+ "function yySdkCloseBannerTimer(){clearTimeout(timer);}"
			+ "function yySdkPostBannerRestart(){next();}"
			+ "report('start');";
	private static final String INTERSTITIAL_JS = REPORT
			+ "var args;function yySdkPostInterstitialArg(arg){args=JSON.parse(arg);}"
			+ "function yySdkPostInterstitialShow(){"
			+ "document.body.innerHTML='<a href=\"yysdk://click\">Ad for '+args.bundleId+'</a> <a href=\"yysdk://close\">Close</a>';"
			+ "report('loaded');}"
			+ "report('start');";

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/index.php/Advertising/adu", AdServer::answer);
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		System.out.println("adserver: GET " + exchange.getRequestURI());
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String unit = query.getOrDefault("adUnitId", "");
		String body;
		if (unit.equals(BANNER_UNIT)) {
			body = ad(Integer.parseInt(query.get("screenWidth")), 100, BANNER_JS);
		} else if (unit.equals(INTERSTITIAL_UNIT)) {
			body = ad(600, 500, INTERSTITIAL_JS);
		} else {
			body = "{\"code\":404,\"msg\":\"" + URLEncoder.encode("广告位不存在: " + unit, StandardCharsets.UTF_8) + "\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String ad(int width, int height, String js) {
		return "{\"code\":200,\"data\":{\"width\":" + width + ",\"height\":" + height + ",\"jsv\":\"1.0\",\"js\":\""
				+ js.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("adserver: listening on 127.0.0.1:" + args[0]);
	}
}
