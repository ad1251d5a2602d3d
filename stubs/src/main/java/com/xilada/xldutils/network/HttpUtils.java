/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: the asynchronous form and multipart posts on OkHttp.
 * When the system property "clbicycle.server" holds a base URL (e.g. http://127.0.0.1:8123),
 * every request's scheme, host and port are replaced with it, so no request leaves this machine
 * (WebViewActivity loads its pages through the same rewrite).
 */
package com.xilada.xldutils.network;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    public static final String SERVER_PROPERTY = "clbicycle.server";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static abstract class ResultCallback<T> {

        public abstract void onResponse(T response);

        /** 请求结束（成功或失败之后都会调用） */
        public void onResult() {
        }

        public void onError(Call call, String error) {
        }
    }

    public static void postAsyn(String url, Map<String, ?> params, ResultCallback<String> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        enqueue(CLIENT, url, builder.build(), callback);
    }

    public static void postAsyn(String url, Map<String, String> params, ResultCallback<String> callback,
                                File[] files, String[] fileKeys, int timeoutMillis) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file != null && file.exists() && i < fileKeys.length) {
                builder.addFormDataPart(fileKeys[i], file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        enqueue(client, url, builder.build(), callback);
    }

    /** 地址换成 clbicycle.server 指定的服务器（若已设置），否则原样返回；WebViewActivity 也用它加载页面 */
    public static String target(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (httpUrl == null || server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(server);
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    private static void enqueue(OkHttpClient client, String url, RequestBody body, final ResultCallback<String> callback) {
        Request request = new Request.Builder().url(target(url)).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliver(callback, call, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        deliver(callback, call, response.body().string(), null);
                    } else {
                        deliver(callback, call, null, response.code() + " " + response.message());
                    }
                } catch (IOException e) {
                    deliver(callback, call, null, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final ResultCallback<String> callback, final Call call, final String body, final String error) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error == null) {
                        callback.onResponse(body);
                    } else {
                        callback.onError(call, error);
                    }
                } finally {
                    callback.onResult();
                }
            }
        });
    }
}
