/*
 * Builds a new OkHttp client and Retrofit instance on every call, so each service gets its own
 * connection pool. Requests run through K1InterceptorData and time out after 20 seconds to connect
 * or to read; replies are parsed with the shared Gson of HttpConfig and returned as RxJava
 * Observables.
 */
package com.sdk.appsflyer.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {

    /**
     * A Retrofit service for baseUrl whose requests pass through K1InterceptorData.
     */
    public static <T> T createJsonApi(String baseUrl, Class<T> type) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new K1InterceptorData())
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Retrofit requires baseUrl to end with a slash, and the sdk/... paths of IHttpFileTool
        // are resolved relative to it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(HttpConfig.HttpConfig.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(type);
    }
}
