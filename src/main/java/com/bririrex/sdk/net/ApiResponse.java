/*
 * Parses a JSON reply into an SGResult plus its "info" object. The getters return the caller's
 * default when info is absent. A body that is not JSON sets a not-JSON code. A missing info
 * replaces the parsed status with a lost-info code.
 */
package com.bririrex.sdk.net;

import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class ApiResponse {
	public SGResult result;
	public JSONObject info;
	
	public ApiResponse(){
		result=new SGResult();
		info = null;
	}
	
	public final ApiResponse parse(String bodyJson) {
		JSONObject json = JsonUtils.parseObject(bodyJson);
		if (json == null) {
			result.setCodeMsg(SGConst.CODE_DATA_NOT_JSON);
			return this;
		}
		// Missing fields fall back to status 0 and an empty message and lang.
		final int status = JsonUtils.optInt(json, "status", 0);
		final String message = JsonUtils.optString(json, "message", "");
		final String lang = JsonUtils.optString(json, "lang", "");
		result.setCodeMsg(status,message,lang);

		info = JsonUtils.optJsonObject(json, "info");
		if(info ==null){
			result.setCodeMsg(SGConst.CODE_DATA_LOST_INFO);
		}
		return this;
	}

	public final Double getDouble(String key, Double defVal) {
		if (info == null)
			return defVal;
		// defVal is unboxed only on this path, so it must not be null when info exists.
		return JsonUtils.optDouble(info, key, defVal.doubleValue());
	}
	
	public final String getString(String key, String defVal) {
		if (info == null)
			return defVal;
		// A null default shows when the key is missing, so the caller's default can be returned
		// instead.
		final String val = JsonUtils.optString(info, key, null);
		return val != null ? val : defVal;
	}
}
