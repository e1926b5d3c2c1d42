/*
 * Rebuilds each outgoing OkHttp request, keeping its method and body and setting Content-Type and
 * Content-Length from the body. It adds gzip, keep-alive and the appId and gameId headers read
 * from SPGameEvent.SPEVENT, then passes the request down the chain.
 */
package com.sdk.appsflyer.http;

import com.sdk.appsflyer.SPGameEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 业务拦截器
 */

public class K1InterceptorData implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody oldRequestBody = request.body();


        Request.Builder requestBuilder = request.newBuilder();
        // A request without a body, such as a GET, keeps its method and gets no body headers.
        if (oldRequestBody != null) {
            if (oldRequestBody.contentType() != null) {
                requestBuilder.header("Content-Type", oldRequestBody.contentType().toString());
            }
            // header replaces any existing value, while the addHeader calls below append, so a
            // request that already has one of those headers ends up with both values.
            requestBuilder.header("Content-Length", String.valueOf(oldRequestBody.contentLength()))
                    .method(request.method(), oldRequestBody);
        }

        requestBuilder.addHeader("Accept-Encoding", "gzip");
        requestBuilder.addHeader("appId", SPGameEvent.SPEVENT.getAppId());
        requestBuilder.addHeader("gameId",SPGameEvent.SPEVENT.getGameId());
        requestBuilder.addHeader("Connection", "Keep-Alive");
        request = requestBuilder.build();
        return chain.proceed(request);
    }
}
