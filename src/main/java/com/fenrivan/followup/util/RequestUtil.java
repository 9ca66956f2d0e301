package com.fenrivan.followup.util;

import com.fenrivan.followup.entity.FormFile;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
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

    /**
     * @param timeoutMs for the whole call, e.g. a mass send that takes minutes
     */
    public static String postJson(String url, String json, int timeoutMs) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        OkHttpClient longer = client.newBuilder()
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        try (Response response = longer.newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        }
    }

    /**
     * Multipart POST: params as text parts, each file as a part under its own form name.
     */
    public static String postFile(String url, Map<String, String> params, FormFile[] files) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (FormFile file : files) {
            String type = file.contentType == null ? "application/octet-stream" : file.contentType;
            body.addFormDataPart(file.formname, file.fileName, RequestBody.create(MediaType.parse(type), file.data));
        }
        return execute(new Request.Builder().url(url).post(body.build()).build());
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
