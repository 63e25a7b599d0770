/*
 * Sends each package as a POST whatever its method field, writes its body, then reads status and
 * body through read, which HTTPManagerGet shares together with encode. An IOException gives null,
 * while an HTTP error still gives a response with its code.
 */
package com.callarix.mscar.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a package: its headers, and its body parameters as a JSON object, or as a form when the
 * package asks for application/x-www-form-urlencoded. Gives null when the request fails.
 */
public class HTTPManagerPost {
	private static final String FORM = "application/x-www-form-urlencoded";

	public static HTTPResponse getData(RequestPackage p) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(p.getUri()).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			String type = p.getParamsHeader().containsKey("Content-Type") ? p.getParamsHeader().get("Content-Type") : "application/json";
			// The package's Content-Type, JSON by default, gets a UTF-8 charset. The loop below
			// skips that header so this value stands.
			con.setRequestProperty("Content-Type", type + "; charset=UTF-8");
			for (Map.Entry<String, String> header : p.getParamsHeader().entrySet()) {
				if (!header.getKey().equals("Content-Type")) {
					con.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// startsWith matches the form type even with parameters after it. Any other type sends
			// the map as one JSON object.
			String body = type.startsWith(FORM) ? encode(p.getParamsBody()) : new JSONObject(p.getParamsBody()).toString();
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			return read(con);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static String encode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Keys and values are URL-encoded as UTF-8: key "a b" with value "1&2" gives
			// a+b=1%262.
			sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	// Error answers come on the error stream, with their code.
	static HTTPResponse read(HttpURLConnection con) throws IOException {
		int code = con.getResponseCode();
		// Codes of 400 and above carry their body on the error stream, which may be null. The body
		// is then empty.
		InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					body.write(buffer, 0, n);
				}
			}
		} finally {
			if (in != null) {
				in.close();
			}
			con.disconnect();
		}
		return new HTTPResponse(code, body.toByteArray());
	}
}
