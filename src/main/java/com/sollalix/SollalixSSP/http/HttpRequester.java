/*
 * Performs HTTP GET requests and returns the response body as a string. Each call to get builds a
 * fresh client through createClient, whose thread-safe connection manager uses plain sockets on
 * port 80 and TlsSocketFactory sockets on port 443. The call shuts that manager down once the body
 * has been read, so no client or connection is kept between calls.
 */
package com.sollalix.SollalixSSP.http;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.sollalix.SollalixSSP.util.SollalixLog;

public class HttpRequester {
	/**
	 * Builds a client for HTTP/1.1 with UTF-8 content, an empty in-memory trust store and strict
	 * host name checking. Any exception during setup is logged and a plain DefaultHttpClient is
	 * returned instead, so the result is never null.
	 */
	private static HttpClient createClient() {
		HttpClient httpClient = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream and password creates an empty store; a KeyStore must be
			// loaded before it can be used.
			trustStore.load(null, null);
			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			httpClient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			SollalixLog.error("SollalixHttpClient", "an error occured when new httpclient " + e.toString());
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}

	public String get(String url) throws ClientProtocolException, IOException {
		SollalixLog.debug("SollalixHttpClient", "HTTP-GET URL is " + url);
		HttpGet get = new HttpGet(url);
		HttpClient client = createClient();
		try {
			HttpResponse resp = client.execute(get);
			SollalixLog.debug("SollalixHttpClient", "HTTP-GET response code is " + resp.getStatusLine().getStatusCode());
			HttpEntity entity = resp.getEntity();
			// The body is returned whatever the status code is, since the code is only logged. It
			// must be read here, before the finally block shuts down the connection manager and
			// closes the connection.
			String responseText = EntityUtils.toString(entity);
			SollalixLog.debug("SollalixHttpClient", "HTTP-GET responsed is " + responseText);
			return responseText;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
