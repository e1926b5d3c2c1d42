/*
 * Turns a server reply shaped like {errno, errmsg, data} into an SGResult plus the data object,
 * and offers typed readers over that object. Call init first. Getters that are given no object
 * fall back to the stored data object, and they return their default when that is null too. isOK
 * compares the parsed errno with CODE_SUCC.
 */
package com.bririrex.game;

import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class SGFrameDataJson {
	private SGResult result = new SGResult();

	private JSONObject rootData = null;

	public SGResult getResult() {
		return result;
	}

	public int getCode() {
		return result.getCode();
	}

	public String getMsg() {
		return result.getMsg();
	}

	public String getMsgLocal() {
		return result.getMsgLocal();
	}

	public boolean isOK() {
		return result.getCode() == SGConst.CODE_SUCC;
	}

	public JSONObject infoJO() {
		return rootData;
	}

	public int getInt(String key) {
		return getInt(key, null, 0);
	}

	/**
	 * Passing jo lets nested objects taken from infoJO be read with the same defaulting rules.
	 */
	public int getInt(String key, JSONObject jo, int def) {
		if (jo == null) {
			jo = rootData;
		}
		if (jo == null) {
			return def;
		}

		return JsonUtils.optInt(jo, key, def);
	}

	public String getString(String key) {
		return getString(key, null, "");
	}

	public String getString(String key, String def) {
		return getString(key, null, def);
	}

	public String getString(String key, JSONObject jo) {
		return getString(key, jo, "");
	}

	public String getString(String key, JSONObject jo, String def) {
		if (jo == null) {
			jo = rootData;
		}
		if (jo == null) {
			return def;
		}
		// JsonUtils is asked for null and def is substituted afterwards, so a missing key yields
		// def.
		String ret = JsonUtils.optString(jo, key, null);
		return (ret == null ? def : ret);
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, null, false);
	}

	public boolean getBoolean(String key, JSONObject jo, boolean def) {
		if (jo == null) {
			jo = rootData;
		}
		if (jo == null) {
			return def;
		}
		return JsonUtils.optBoolean(jo, key, def);
	}

	public SGFrameDataJson init(String jstr, boolean crypt) {
		JSONObject jo = JsonUtils.parseObject(jstr);
		if (jo == null) {
			// Text that does not parse sets only the code; rootData keeps its earlier value, which
			// is null on a fresh object.
			result.setCodeMsg(SGConst.CODE_DATA_NOT_JSON);
		} else {
			// A reply without errno reads as 0, and one without errmsg reads as an empty message.
			int nCode = JsonUtils.optInt(jo, "errno", 0);
			String msg = JsonUtils.optString(jo, "errmsg", "");
			result.setCodeMsg(nCode, msg);
			rootData = JsonUtils.optJsonObject(jo, "data");

		}
		return this;
	}
}
