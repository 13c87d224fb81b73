/*
 * Shared helpers for networking and formatting: a connectivity check, a blocking form-encoded POST
 * to the server at BASE_URL, bitmap scaling and a timestamp string. POST does its network I/O on
 * the calling thread, so it belongs off the main thread. It reports every failure as a null reply,
 * so callers have to test for null.
 */
package com.webapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
	/**
	 * The server's base URL; every page name is appended to it. It points at the server stand-in
	 * of stubs/ on this machine.
	 */
	public static String BASE_URL = "http://localhost:8765/";

	public static boolean isNetworkEnabled(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Posts keys[i]=values[i], form-encoded, to BASE_URL + page. Returns the reply body, or null
	 * when the request fails.
	 */
	public static String POST(String page, String[] keys, String[] values) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			// Keys and values are paired by index, so values needs at least as many entries as
			// keys; for example, keys {a, b} with values {"x y", null} give a=x+y&b=.
			for (int i = 0; i < keys.length; i++) {
				if (i > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(keys[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(BASE_URL + page).openConnection();
			// The connection may take 15 seconds to connect and 30 seconds to read; a timeout
			// throws an exception and the method returns null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For an error status of 400 or more, getInputStream throws, so such replies also come
			// back as null instead of as an error body.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on both success and failure, because this runs after the
			// return value is computed.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The current date and time as text, e.g. 2024-05-01 13:45:10.
	 */
	public static String getCurrentTime() {
		// Locale.US keeps the digits and separators in this fixed form whatever the device
		// language is.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
