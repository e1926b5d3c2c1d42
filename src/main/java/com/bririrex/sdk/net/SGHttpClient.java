/*
 * A small HTTP client built on HttpURLConnection. GET adds the String values of a Bundle as a
 * query string. POST encodes a Bundle as multipart form data with one fixed boundary. Both go
 * through execute, which catches exceptions and turns them into an HttpResponse with an SGConst
 * status code and a JSON body from SGResult.jsonFormat. The async versions run the blocking call
 * on a new Thread and give the response to the delegate on that thread.
 */
package com.bririrex.sdk.net;

import android.os.Build;
import android.os.Bundle;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.utils.SGUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * formed http request , used as User Defined API
 *
 */
public class SGHttpClient {
    /**
     * The Content-Type header and encodePostBody both use this value, so the server splits the
     * body on the same boundary it is told about.
     */
    private static String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
    /**
     * Used for both the connect timeout and the read timeout, in seconds. For example, 20 becomes
     * 20000 ms.
     */
    public static int TIMEOUT_SECONDS = 20;

    public SGHttpClient() {
        //for android version < 2.2
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * base http request
     */
    class BaseRequest {
        String url;
        Map<String, List<String>> headers;

        public BaseRequest(String url, Map<String, List<String>> headers) {
            this.url = url;
            this.headers = headers;
        }
    }

    final class GetRequest extends BaseRequest {
        public GetRequest(String url, Map<String, List<String>> headers, Bundle parameters) {
            super(url, headers);

            if (parameters != null) {
                // For example, a=1 and b=x y give url?a=1&b=x+y. The pair order follows the
                // Bundle's key set.
                this.url = url + "?" + encodeUrl(parameters);
            }
        }
    }

    final class PostRequest extends BaseRequest {
        byte body[];

        public PostRequest(String url, Map<String, List<String>> headers, byte[] body) {
            super(url, headers);
            this.body = body;
        }
    }


    /**
     * Builds the connection, sends any POST body and reads the reply. Every failure becomes an
     * HttpResponse rather than an exception.
     */
    private static HttpResponse execute(BaseRequest request) {
        HttpURLConnection conn = null;
        HttpResponse httpResp = null;

        try {
            final URL url = new URL(request.url);
            SGLog.i("QWHttpClient", "url:" + url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT_SECONDS * 1000);
            conn.setReadTimeout(TIMEOUT_SECONDS * 1000);

            //HEADERS
            if (request.headers != null) {
                for (String key : request.headers.keySet()) {
                    List<String> list = request.headers.get(key);
                    for (String value : list) {
                        conn.addRequestProperty(key, value);
                    }
                }
            }
            // setRequestProperty replaces any User-Agent given in headers. The value is the system
            // http.agent followed by a suffix.
            conn.setRequestProperty("User-Agent", System.getProperties().getProperty("http.agent") + "QWHttpClient");

            //如果是POST，需要输出POST数据
            if (request instanceof PostRequest) {
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
                byte[] bytes = ((PostRequest) request).body;
                conn.setDoOutput(true);
                conn.setDoInput(true);
                // Fixed-length streaming sends exactly bytes.length as the body length without
                // buffering the body first.
                conn.setFixedLengthStreamingMode(bytes.length);
                conn.getOutputStream().write(bytes);

                //error response code
                int http_code = conn.getResponseCode();
                // For example, 404 / 100 gives 4, not 2, so a JSON error body is built and the
                // input stream is never read. GET has no such check. For 4xx and 5xx replies its
                // getInputStream throws, and the IOException branch below handles it.
                if (http_code / 100 != 2) {
                    String message = SGResult.jsonFormat(http_code, conn.getResponseMessage(), null);
                    httpResp = new HttpResponse(http_code, null, message.getBytes());
                }
            }

            //read response
            if (httpResp == null) {
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                byte[] bytes = readStream(in);
                httpResp = new HttpResponse(conn.getResponseCode(), conn.getHeaderFields(), bytes);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace(System.err);
            // Only this branch gives an empty header table; the other failure branches give null
            // headers.
            httpResp = new HttpResponse(SGConst.CODE_UNKNOWN_HOST, new Hashtable(), SGResult.jsonFormat(SGConst.CODE_UNKNOWN_HOST, null, null).getBytes());
        } catch (SocketTimeoutException e) {
            e.printStackTrace(System.err);
            httpResp = new HttpResponse(SGConst.CODE_NET_TIMEOUT, null, SGResult.jsonFormat(SGConst.CODE_NET_TIMEOUT).getBytes());
        } catch (IOException e) {
            e.printStackTrace(System.err);
            httpResp = new HttpResponse(SGConst.CODE_NET_IO_ERR, null, SGResult.jsonFormat(SGConst.CODE_NET_IO_ERR).getBytes());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            httpResp = new HttpResponse(SGConst.CODE_NET_UNKNOWN_ERR, null, SGResult.jsonFormat(SGConst.CODE_NET_UNKNOWN_ERR).getBytes());
        } finally {
            if (conn != null) {
                // Runs on every path, so the connection is released whether the call succeeded or
                // failed.
                conn.disconnect();
            }
        }
        return httpResp;
    }

    /**
     * Reads in 1 KB chunks until read returns -1 and collects the whole body in memory. The stream
     * is not closed here.
     */
    private static byte[] readStream(BufferedInputStream in) throws IOException {
        byte[] buf = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }

        return out.toByteArray();
    }

    /**
     * An empty keychain marks the top level, which writes the opening boundary and an extra
     * closing boundary line. Each entry writes a Content-Disposition line, a blank line, its value
     * and a boundary. For example, {a="1"} gives --B, name="a", 1, --B, then --B, each line ending
     * in CRLF.
     */
    public static String encodePostBody(Bundle parameters, String boundary, String keychain) {
        if (parameters == null) return "";

        StringBuilder sb = new StringBuilder();
        // A nested Bundle's parts follow the boundary its parent already wrote.
        if (SGUtils.isNullOrEmpty(keychain)) sb.append("--" + boundary + "\r\n");

        for (String key : parameters.keySet()) {
            String value = "";
            Object object = parameters.get(key);
            String name = SGUtils.isNullOrEmpty(keychain) ? key : keychain + "[" + key + "]";

            if (object instanceof Bundle) {
                // The recursive call passes key as keychain, so a child's name is parent[child]
                // using only its direct parent key. continue writes no part for the Bundle itself.
                sb.append(encodePostBody((Bundle) object, boundary, key));
                continue;
            } else if (object instanceof String) {
                value = (String) object;
            } else if (object instanceof Integer
                    || object instanceof Float
                    || object instanceof Double
                    || object instanceof Boolean) {
                value = String.valueOf(object);
            } else if (object != null) {
                // Any other non-null object uses toString, and a null value is sent as an empty
                // value.
                value = object.toString();
            }

            sb.append("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value);
            sb.append("\r\n--" + boundary + "\r\n");
        }
        if (SGUtils.isNullOrEmpty(keychain)) sb.append("\r\n--" + boundary + "\r\n");
        return sb.toString();
    }

    /**
     * Only String values are written; values of other types are skipped. The one-argument
     * URLEncoder.encode uses the platform's default charset.
     */
    public static String encodeUrl(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            if (parameters.get(key) instanceof String) {
                // first stops a "&" from being written before the first pair.
                if (first) first = false;
                else sb.append("&");
                sb.append(URLEncoder.encode(key) + "=" +
                        URLEncoder.encode(parameters.getString(key)));
            }
        }
        return sb.toString();
    }

    //--------------------------------------- GET ----------------------------------------------/
    public HttpResponse get(String url, Bundle parameters) {
        return get(url, null, parameters);
    }

    /**
     * @param headers    default request properties
     */
    public HttpResponse get(String url, Map<String, List<String>> headers, Bundle parameters) {
        GetRequest request = new GetRequest(url, headers, parameters);
        return execute(request);
    }

    public void getAsync(final String url, final Bundle parameters, final SGHttpRequestDelegate listener) {
        getAsync(url, null, parameters, listener);
    }

    public void getAsync(final String url, final Map<String, List<String>> headers, final Bundle parameters, final SGHttpRequestDelegate listener) {
        // Each call starts a new thread, and the listener runs on that thread, not on the caller's
        // thread.
        new Thread() {
            public void run() {
                HttpResponse resp = get(url, headers, parameters);
                if (listener != null) {
                    listener.response(resp);
                }
            }
        }.start();
    }

    //--------------------------------------- POST ----------------------------------------------/
    public HttpResponse post(String url, Bundle parameters) {
        final String body = encodePostBody(parameters, BOUNDARY, "");
        // Sends with no extra headers.
        return execute(new PostRequest(url, null, body.getBytes()));
    }

    public HttpResponse post(String url, Map<String, List<String>> headers, byte[] body) {
        return execute(new PostRequest(url, headers, body));
    }

    public void postAsync(final String url, final Bundle parameters, final SGHttpRequestDelegate listener) {
        postAsync(url, null, parameters, listener);
    }

    public void postAsync(final String url, final Map<String, List<String>> headers, final Bundle parameters, final SGHttpRequestDelegate listener) {
        // The body is encoded once and logged in full, form values included.
        final String body = encodePostBody(parameters, BOUNDARY, "");

        SGLog.i("QWHttpClient", "post-url:" + url);
        SGLog.i("QWHttpClient", "post-body:" + body);

        postAsync(url, headers, body.getBytes(), listener);
    }

    public void postAsync(final String url, final Map<String, List<String>> headers, final byte[] body, final SGHttpRequestDelegate listener) {
        new Thread() {
            public void run() {
                HttpResponse resp = post(url, headers, body);

                SGLog.i("QWHttpClient", "resp:" + resp.bodyString());

                if (listener != null) {
                    listener.response(resp);
                }
            }
        }.start();
    }
}
