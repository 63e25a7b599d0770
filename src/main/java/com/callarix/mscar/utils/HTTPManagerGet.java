package com.callarix.mscar.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Gets a package's address, its body parameters sent as the query string. Gives null when the
 * request fails.
 */
public class HTTPManagerGet {

	public static HTTPResponse getData(RequestPackage p) {
		try {
			String uri = p.getUri();
			if (!p.getParamsBody().isEmpty()) {
				uri += (uri.contains("?") ? "&" : "?") + HTTPManagerPost.encode(p.getParamsBody());
			}
			HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
			con.setRequestMethod("GET");
			for (Map.Entry<String, String> header : p.getParamsHeader().entrySet()) {
				con.setRequestProperty(header.getKey(), header.getValue());
			}
			return HTTPManagerPost.read(con);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
