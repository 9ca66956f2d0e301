package com.fenrivan.followup.util;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous HTTP calls of the service classes; each returns the answer's body. A timeout comes
 * out as SocketTimeoutException.
 */
public class RequestUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * @param flag kept as the callers pass it; the request is the same either way
     */
    public static String getRequest(String url, boolean flag) throws IOException {
        return execute(new Request.Builder().url(url).build());
    }

    /**
     * @param key sent as the mhealthkey header
     */
    public static String getRequest(String url, boolean flag, String key) throws IOException {
        return execute(new Request.Builder().url(url).header("mhealthkey", key).build());
    }

    public static String postJson(String url, String json) throws IOException {
        return execute(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build());
    }

    public static String postForm(String url, Map<String, String> params, boolean flag) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        return execute(new Request.Builder().url(url).post(form.build()).build());
    }

    private static String execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        }
    }
}
