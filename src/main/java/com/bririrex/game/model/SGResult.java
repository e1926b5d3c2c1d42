/*
 * Carries an operation's outcome as a numeric code, a plain message and a localized message, and
 * can also render a code directly as a JSON string. Every constructor except the no-argument one
 * goes through setCodeMsg, which fills in missing text. The localized message is looked up in
 * UrlConfig's valueMap by the code's decimal string, then falls back to the plain message, then to
 * an "error(code:N)" text.
 */
package com.bririrex.game.model;

import android.os.Bundle;

import com.bririrex.game.net.UrlConfig;
import com.bririrex.sdk.utils.SGUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class SGResult {
    
    /**
     * Shared single instances built when the class loads. Because setCodeMsg is public, changing
     * one changes it for every holder, and building them runs the UrlConfig lookup at that moment.
     */
    public static SGResult succ = new SGResult(SGConst.CODE_SUCC, "succ");
    public static SGResult unknown = new SGResult(SGConst.CODE_UNKNOWN_ERR, "unknown");
    
    private int code;
    private String msg;
    private String msgLocal;
    
    /**
     * Skips setCodeMsg, so no lookup runs and both messages stay empty instead of getting the
     * error(code:N) fallback.
     */
    public SGResult() {
        this.code = SGConst.CODE_UNKNOWN_ERR;
        this.msg = "";
        this.msgLocal = "";
    }
    
    public SGResult(int code) {
        this.setCodeMsg(code, null, null);
    }
    
    public SGResult(int code, String msg) {
        this.setCodeMsg(code, msg, null);
    }
    
    public SGResult(int code, String msg, String msgLocal) {
        this.setCodeMsg(code, msg, msgLocal);
    }
    
    public static String jsonFormat(int code) {
        return jsonFormat(code, null, null);
    }
    
    /**
     * Builds an SGResult first so the message fallbacks apply. It then copies status, message and
     * lang from a Bundle into the JSON object and adds an info object that repeats status and
     * message; a failed put is skipped.
     */
    public static String jsonFormat(int code, String msg, String msgLocal) {
        Bundle bundle = new Bundle();
        SGResult result = new SGResult(code, msg, msgLocal);
        
        bundle.putInt("status", result.code);
        bundle.putString("message", result.msg);
        bundle.putString("lang", result.msgLocal);
        
        JSONObject ret = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                ret.put(key, bundle.get(key));
            }
            catch (JSONException ex) {}
        }
        
        try {
            JSONObject info = new JSONObject();
            info.put("status", result.code);
            info.put("message", result.msg);
            ret.put("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return ret.toString();
    }
    
    public static SGResult withCode(int code) {
        return new SGResult(code);
    }
    
    public static SGResult withCodeMsg(int code, String msg) {
        return new SGResult(code, msg);
    }
    
    public static SGResult withCodeMsg(int code, String msg, String msgLocal) {
        return new SGResult(code, msg, msgLocal);
    }
    
    public static SGResult withCodeMsgLocal(int code, String msgLocal) {
        return new SGResult(code, null, msgLocal);
    }
    
    public int getCode() {
        return this.code;
    }
    
    public String getMsg() {
        return this.msg;
    }
    
    public String getMsgLocal() {
        return this.msgLocal;
    }
    
    public boolean isOK() {
        return this.code == SGConst.CODE_SUCC;
    }
    
    /**
     * Passes an empty msg rather than null, so msg stays empty instead of becoming error(code:N),
     * while msgLocal still goes through the lookup.
     */
    public void setCodeMsg(int code) {
        this.setCodeMsg(code, "");
    }
    
    public void setCodeMsg(int code, String msg) {
        this.setCodeMsg(code, msg, "");
    }
    
    /**
     * Example: code 7 with null msg and null msgLocal and no valueMap entry "7" gives msg
     * "error(code:7)" and msgLocal copied from msg.
     */
    public void setCodeMsg(int code, String msg, String msgLocal) {
        this.code = code;
        this.msg = msg == null ? "error(code:" + code + ")" : msg;
        this.msgLocal = msgLocal;
        
        if (SGUtils.isNullOrEmpty(this.msgLocal)) {
            UrlConfig cfg = UrlConfig.getInstance();
            String key = Integer.toString(this.code);
            this.msgLocal = cfg.valueMap.containsKey(key) ? cfg.valueMap.get(key) : "";
            
            if (SGUtils.isNullOrEmpty(this.msgLocal)) {
                this.msgLocal = this.msg;
                
                if (SGUtils.isNullOrEmpty(this.msgLocal)) {
                    this.msgLocal = "error(code:" + code + ")";
                }
            }
        }
    }
}
