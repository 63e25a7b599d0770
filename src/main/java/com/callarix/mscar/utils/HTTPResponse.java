package com.callarix.mscar.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * One answer of the server: its status code and its body. The body is kept as bytes, so it can be
 * read as text and again as a stream.
 */
public class HTTPResponse {
	private final int code;
	private final byte[] body;

	public HTTPResponse(int code, byte[] body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getResponse() {
		return new String(body, Charset.forName("UTF-8"));
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(body);
	}
}
