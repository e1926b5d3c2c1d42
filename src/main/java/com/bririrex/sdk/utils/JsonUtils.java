/*
 * Null-tolerant wrappers around org.json. Each opt method returns the caller's default, or null,
 * when the source is null, the key or index is missing, or the value cannot be converted. The
 * parse methods first check the text with isJson and then tokenize it. bundleToJson turns a Bundle
 * into JSON text.
 */
package com.bririrex.sdk.utils;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonUtils {
    public static String optString(JSONObject json, String key, String def) {
        if (json == null) {
            return def;
        }
        try {
            // getString turns a non-string value into text, so a stored number 5 comes back as "5"
            // instead of the default.
            return json.getString(key);
        } catch (JSONException e) {
            return def;
        }
    }

    public static double optDouble(JSONObject json, String key, double def) {
        if (json == null) {
            return def;
        }
        try {
            // getDouble also accepts numeric strings, so "2.5" yields 2.5.
            return json.getDouble(key);
        } catch (JSONException e) {
            return def;
        }
    }

    public static int optInt(JSONObject json, String key, int def) {
        if (json == null) {
            return def;
        }
        try {
            // getInt truncates fractional numbers, so 3.9 yields 3; a value that cannot be read as
            // a number gives the default.
            return json.getInt(key);
        } catch (JSONException e) {
            return def;
        }
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        if (json == null) {
            return def;
        }
        try {
            // getBoolean also accepts the strings "true" and "false"; any other value gives the
            // default.
            return json.getBoolean(key);
        } catch (JSONException e) {
            return def;
        }
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray optJsonArray(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject optJsonObjectAt(JSONArray json, int index) {
        if (json == null) {
            return null;
        }
        try {
            return json.getJSONObject(index);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseObject(String json) {
        if (SGUtils.isNullOrEmpty(json)) {
            return null;
        }
        // isJson parses the whole text once, and the tokenizer below parses it again, so valid
        // input is read twice.
        if (!isJson(json)) {
            return null;
        }
        JSONObject jo = null;
        try {
            // nextValue returns whatever type the text holds; an array here fails the cast and the
            // method returns null.
            jo = (JSONObject) new JSONTokener(json).nextValue();
        } catch (JSONException | ClassCastException ex) {
            ex.printStackTrace();
        }
        return jo;
    }

    public static JSONArray parseArray(String json) {
        if (SGUtils.isNullOrEmpty(json)) {
            return null;
        }
        if (!isJson(json)) {
            return null;
        }
        JSONArray jo = null;
        try {
            // A JSON object here fails the cast and is reported as null, just as an array is in
            // parseObject.
            jo = (JSONArray) new JSONTokener(json).nextValue();
        } catch (JSONException | ClassCastException ex) {
            ex.printStackTrace();
        }
        return jo;
    }

    public static boolean isJson(String content) {
        if (SGUtils.isNullOrEmpty(content)) {
            return false;
        }
        try {
            // Tries an object first, then an array: "[1]" fails as an object and passes as an
            // array, while "5" fails both.
            new JSONObject(content);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(content);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }

    public static String bundleToJson(Bundle bundle) {
        if (bundle == null) {
            // A null bundle gives "{}" rather than null, so callers always receive JSON text.
            return "{}";
        }
        JSONObject jo = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // put rejects non-finite doubles such as NaN, and those keys are skipped silently.
                jo.put(key, bundle.get(key));
            } catch (JSONException e) {
            }
        }
        return jo.toString();
    }
}
