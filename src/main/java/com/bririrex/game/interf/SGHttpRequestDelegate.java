/*
 * Base class for HTTP callbacks: response wraps each raw HttpResponse in an SGResponseJson and
 * hands it to the subclass's onComplete.
 */
package com.bririrex.game.interf;

import com.bririrex.sdk.net.HttpResponse;
import com.bririrex.sdk.net.SGResponseJson;

/**
 * Http请求回调 response返回请求，并统一封装成SGResponseJson
 */
public abstract class SGHttpRequestDelegate {

	abstract public void onComplete(final SGResponseJson response);

	/**
	 * 统一请求响应操作
	 * 
	 * @param response
	 */
	public void response(final HttpResponse response) {
		this.onComplete(new SGResponseJson(response));
	};

}
