/*
 * Carries one HTTP reply as received. bodyString decodes the body as UTF-8 whatever the headers
 * say, and a null body gives an empty string.
 */
package com.bririrex.sdk.net;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * An HTTP answer: status code, headers and the raw body.
 */
public class HttpResponse {
	public int status;
	public Map<String, List<String>> headers;
	public byte[] body;

	public HttpResponse(int status, Map<String, List<String>> headers, byte[] body) {
		this.status = status;
		this.headers = headers;
		this.body = body;
	}

	public String bodyString() {
		return body == null ? "" : new String(body, StandardCharsets.UTF_8);
	}
}
