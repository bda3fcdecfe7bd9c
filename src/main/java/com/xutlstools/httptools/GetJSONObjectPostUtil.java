/*
 * Builds a URL-encoded body from the map and posts it with HttpURLConnection on a new thread. It
 * then reads the reply as UTF-8 and parses it. The listener gets the parsed object, or for any
 * exception an HttpException, through a main-looper Handler.
 */
package com.xutlstools.httptools;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a form-encoded POST on a background thread as soon as it is constructed. A reply that
 * parses as a JSON object goes to onSuccessed, anything else to onFailed, both on the main thread.
 */
public class GetJSONObjectPostUtil {
	private HttpHandler<String> httpHandler = new HttpHandler<String>();

	public GetJSONObjectPostUtil(final String url, final HashMap<String, String> params, final GetJsonListener listener) {
		// Created on the calling thread but bound to the main looper, so the callbacks can touch
		// views.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					// Pairs follow HashMap order, so type=info and id=7 may give "id=7&type=info";
					// a null value is sent as "null".
					for (Map.Entry<String, String> entry : params.entrySet()) {
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// Any status other than 200 is turned into a failure.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					// A reply that is an array or not JSON throws JSONException here and reaches
					// onFailed.
					final JSONObject result = new JSONObject(read(conn.getInputStream()));
					handler.post(new Runnable() {
						public void run() {
							listener.onSuccessed(result);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							listener.onFailed(new HttpException(e), e.toString());
						}
					});
				}
			}
		}.start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// The reply is decoded as UTF-8 regardless of any charset the server declares.
		return bytes.toString("UTF-8");
	}

	public HttpHandler<String> getHttpHandler() {
		return httpHandler;
	}
}
