/*
 * Sends a GET or POST, chosen by a prefix on the URL, and returns the whole response body as one
 * string. A system property can redirect the request to another base. Every connection uses
 * 10-second timeouts, no caches and no redirect following.
 */
package com.telvovex.sdk.common.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils {
	static {
		// Turns off HTTP keep-alive for the whole process as soon as the class loads.
		System.setProperty("http.keepAlive", "false");
	}

	public static String sendRequest(String url, String paramString)
			throws Exception {

		// The four-character "GET:" or five-character "POST:" prefix is cut off and the rest
		// becomes the address. A URL with neither prefix sends nothing and returns the empty
		// string.
		if (url.startsWith("GET:")) {
			return execute("GET",
					url.substring(4),
					paramString);
		} else if (url.startsWith("POST:")) {
			return execute("POST",
					url.substring(5),
					paramString);
		}
		return "";
	}

	private static String execute(String method, String url, String param)
			throws Exception {
		InputStream in = null;
		BufferedReader reader = null;
		// -Dsdk.server=http://127.0.0.1:PORT sends the request to that base with the URL's path and query.
		String server = System.getProperty("sdk.server");
		if (server != null) {
			url = server + new URL(url).getFile();
		}

		try {

			HttpURLConnection conn = null;

			// With a non-empty param, GET appends it unencoded after "?" and POST writes it as a
			// text/plain body. For example, a GET with a=1 requests the address followed by ?a=1.
			if (param != null && !"".equals(param)) {
				if ("GET".equals(method)) {
					URL requestUrl = new URL(url + "?" + param);
					conn = openConnection(requestUrl);
					conn.setRequestMethod(method);
					conn.setDoInput(true);
				} else if ("POST".equals(method)) {
					URL requestUrl = new URL(url);
					conn = openConnection(requestUrl);
					conn.setRequestMethod(method);// 提交模式
					conn.setRequestProperty("content-type", "text/plain");
					conn.setDoOutput(true);
					conn.setDoInput(true);

					PrintWriter out = new PrintWriter(conn.getOutputStream());
					out.write(param);
					out.flush();
				}

			} else {
				URL requestUrl = new URL(url);
				conn = openConnection(requestUrl);
				conn.setRequestMethod(method);
				conn.setDoInput(true);
				conn.connect();
			}

			in = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuffer sb = new StringBuffer();

			String line;
			// readLine drops line breaks, so a multi-line body comes back joined with no
			// separators.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} finally {
			try {
				in.close();
				reader.close();
			} catch (Exception e) {
			}
		}
	}

	private static HttpURLConnection openConnection(URL url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000); // 10秒
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(false);
		return conn;
	}

}
