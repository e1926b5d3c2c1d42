/*
 * Each method posts its JsonObject as the request body to a path under the base url and emits the
 * reply parsed into a Bean; nothing is sent until the Observable is subscribed.
 */
package com.sdk.appsflyer.http;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The event server's calls; each posts the signed JsonObject that JSONNetData builds.
 */
public interface IHttpFileTool {

    @POST("sdk/init")
    Observable<Bean<JsonObject>> init(@Body JsonObject body);

    @POST("sdk/reportRoleInfo")
    Observable<Bean<JsonObject>> reportRoleInfo(@Body JsonObject body);
}
