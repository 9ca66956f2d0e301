package com.fenrivan.followup.zzk.http;

import com.fenrivan.followup.util.RequestUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit over the app's shared OkHttp client; services answer rx.Observable and parse with
 * Gson.
 */
public class RetrofitManager {
    private static final String BASE_URL = "http://api.example/";
    private static RetrofitManager instance;
    private final Retrofit retrofit;

    private RetrofitManager() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(RequestUtil.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
