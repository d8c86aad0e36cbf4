/*
 * Builds an Apache GET or POST request against AppConfig's service address, then sends it with
 * HttpURLConnection on a new thread for each execute call. Callers build a request with
 * createRequest, may attach an entity to a POST, and pass it to execute. The listener is called
 * from that worker thread with the UTF-8 body of a 200 answer, the HTTP code of any other answer,
 * or ERROR_NETWORK when an exception stops the exchange.
 */
package com.renvanex.woa.action;

import android.content.Context;

import com.renvanex.woa.core.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Makes the requests of the actions against the sign-in service and sends them on a worker thread.
 */
public class HttpHelper {
	public static final String LOGIN_PATH = "/login";
	public static final String ACCOUNT_PATH = "/account";

	/** A transport failure: no answer from the service. */
	public static final int ERROR_NETWORK = 701;

	private final Context context;

	public HttpHelper(Context context) {
		this.context = context;
	}

	/**
	 * @param path   path and query under the service address
	 * @param method 2 for POST, else GET
	 */
	public HttpUriRequest createRequest(String path, int method) {
		String url = AppConfig.getServerUrl() + path;
		// Any method value other than 2 gives GET, so 0 and 1 both send GET.
		return method == 2 ? new HttpPost(url) : new HttpGet(url);
	}

	public void execute(final HttpUriRequest request, final ResponseListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(request, listener);
			}
		}, "woa-http").start();
	}

	private void send(HttpUriRequest request, ResponseListener listener) {
		HttpURLConnection conn = null;
		String body;
		int code;
		try {
			conn = (HttpURLConnection) new URL(request.getURI().toString()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(request.getMethod());
			// Only a POST that carries an entity writes a body; a GET, or a POST without an
			// entity, goes out with no body.
			if (request instanceof HttpPost && ((HttpPost) request).getEntity() != null) {
				HttpEntity entity = ((HttpPost) request).getEntity();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// Any status other than 200 becomes the error code and the body is not read; a
				// 404, for example, gives onFailure(404, "http 404").
				listener.onFailure(code, "http " + code);
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int n;
			while ((n = in.read(buf)) != -1)
				bytes.write(buf, 0, n);
			body = bytes.toString("UTF-8");
		} catch (Exception e) {
			listener.onFailure(ERROR_NETWORK, e.toString());
			return;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		// Runs only after the finally block has disconnected, and outside the try, so an exception
		// the listener throws here is not turned into a network failure.
		listener.onSuccess(body);
	}
}
