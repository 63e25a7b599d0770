/*
 * Holds one request's address and parameters for the HTTP managers, which read the maps directly
 * through the getters.
 */
package com.callarix.mscar.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a task sends: address, method, body parameters and headers. Setting a key again replaces
 * its value.
 */
public class RequestPackage {
	private String uri;
	private String method = "GET";
	/**
	 * Insertion order is kept, so encoded forms and query strings list parameters in the order
	 * they were set.
	 */
	private Map<String, String> paramsBody = new LinkedHashMap<>();
	private Map<String, String> paramsHeader = new LinkedHashMap<>();

	public RequestPackage() {
	}

	public RequestPackage(String uri) {
		this.uri = uri;
	}

	/**
	 * Entries are copied in, so later changes to the given maps do not reach the package. The uri
	 * stays null until it is set.
	 */
	public RequestPackage(Map<String, String> paramsBody, Map<String, String> paramsHeader) {
		this.paramsBody.putAll(paramsBody);
		this.paramsHeader.putAll(paramsHeader);
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Map<String, String> getParamsBody() {
		return paramsBody;
	}

	public void setParamBody(String key, String value) {
		paramsBody.put(key, value);
	}

	public Map<String, String> getParamsHeader() {
		return paramsHeader;
	}

	public void setParamHeader(String key, String value) {
		paramsHeader.put(key, value);
	}
}
