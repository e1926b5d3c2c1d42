/*
 * Wraps an HttpResponse. When the body is not JSON, it replaces the body with a JSON object that
 * holds the not-JSON status, message and localized message, so the result reads like an error
 * reply.
 */
package com.bririrex.sdk.net;

import android.os.Bundle;

import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.utils.JsonUtils;

public class SGResponseJson extends HttpResponse {

	public SGResponseJson(HttpResponse resp) {
		super(resp.status, resp.headers, resp.body);

		if (!JsonUtils.isJson(this.bodyString())) {
			Bundle bundle = new Bundle();

			SGResult result = new SGResult(SGConst.CODE_DATA_NOT_JSON);
			bundle.putInt("status", result.getCode());
			bundle.putString("message", result.getMsg());
			bundle.putString("lang", result.getMsgLocal());

			// The raw text is kept under its own key so it is not lost when the body is replaced.
			bundle.putString("_original_data_", resp.bodyString());

			this.body = JsonUtils.bundleToJson(bundle).getBytes();
		}
	}
}
