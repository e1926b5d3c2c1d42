/*
 * A single-constant enum holding the one Gson shared by every Retrofit instance that HttpClient
 * builds.
 */
package com.sdk.appsflyer.http;

import com.google.gson.Gson;

/**
 * The event client's shared settings.
 */
public enum HttpConfig {
    HttpConfig;

    private final Gson gson = new Gson();

    public Gson getGson() {
        return gson;
    }
}
