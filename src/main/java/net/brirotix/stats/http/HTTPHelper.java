/*
 * Sends one HTTP request and hands back the response body as a UTF-8 string, or null after any
 * IOException or a status outside 2xx. The POST path first form-encodes the name/value pairs and
 * writes them as the request body. Both paths get their timeouts from open and read the answer
 * through read, which disconnects the connection whether it succeeds or not.
 */
package net.brirotix.stats.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends one HTTP request and returns the response body, or null when the request fails.
 */
public class HTTPHelper {

	/**
	 * Fifteen seconds, used as both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 1000 * 15;

	public static String fetchHTTPPOSTResponse(String url, List<NameValuePair> data) {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : data) {
				// The separator goes before every pair but the first, so two pairs give a=1&b=2
				// with no leading or trailing ampersand.
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = open(url);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			return read(connection);
		} catch (IOException e) {
			return null;
		}
	}

	public static String fetchHTTPGETResponse(String url) {
		try {
			return read(open(url));
		} catch (IOException e) {
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	/**
	 * The body of a 2xx answer; any other status counts as a failure.
	 */
	private static String read(HttpURLConnection connection) throws IOException {
		try {
			// Integer division keeps only the hundreds digit: 200 and 204 give 2 and are read,
			// while 302 or 404 give 3 or 4 and return null without reading the body.
			if (connection.getResponseCode() / 100 != 2)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on every path: after a full read, after a refused status, and after an
			// exception while reading.
			connection.disconnect();
		}
	}
}
