/*
 * code and message have only getters and are filled by the Gson converter from the reply; data is
 * public and has the type T of the call.
 */
package com.sdk.appsflyer.http;

/**
 * The event server's reply: {"code": .., "message": .., "data": ..}.
 */
public class Bean<T> {
    private int code;
    private String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
