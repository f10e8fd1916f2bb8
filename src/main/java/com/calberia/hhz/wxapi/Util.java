/*
 * Sends a UTF-8 text/xml POST over HttpURLConnection, with 10-second connect and read timeouts,
 * and collects the whole response body into a byte array. Any exception is logged under the class
 * name and becomes an empty array, so callers cannot tell a failed request from an empty reply.
 */
package com.calberia.hhz.wxapi;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

	private static final String TAG = Util.class.getName();

	/**
	 * POSTs the entity as UTF-8 and returns the response body; an empty array when the request fails.
	 */
	public static byte[] httpPost(String url, String entity) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(entity.getBytes("UTF-8"));
			}
			// getInputStream throws when the server answers with an HTTP error status such as 404,
			// so those replies also end in the empty array.
			try (InputStream in = connection.getInputStream()) {
				byte[] buf = new byte[4096];
				// Reads in 4 KB chunks until read returns -1, and writes only the n bytes that
				// each read filled.
				for (int n; (n = in.read(buf)) != -1; ) {
					body.write(buf, 0, n);
				}
			}
			return body.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "httpPost fail, ex = " + e.getMessage());
			return new byte[0];
		}
	}
}
