/*
 * Provides one shared access point to two video endpoints. getIns builds the instance on first
 * call, which creates the Retrofit service through RetrofitManager. Each method wraps the service
 * Observable with the inherited observe before returning it.
 */
package com.fenrivan.followup.ilive;

import com.fenrivan.followup.api.BaseApi;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.HttpResultFunc;
import com.fenrivan.followup.zzk.http.RetrofitManager;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 视频聊天接口
 */

public class ILiveApi extends BaseApi {

    private IService iService;
    private static ILiveApi instance;

    private ILiveApi() {
        iService = RetrofitManager.getInstance().create(IService.class);

    }

    public static ILiveApi getIns() {
        if (instance == null) {
            synchronized (ILiveApi.class) {
                if (instance == null) {
                    instance = new ILiveApi();
                }
            }
        }
        return instance;
    }

    public Observable<ILiveConfig> getRoomInfo(Map<String, String> params) {
        // HttpResultFunc maps the HttpResult envelope to its ILiveConfig payload; LoginHelper
        // reads userSig from that payload.
        return observe(iService.getRoomInfo(params))
                .map(new HttpResultFunc<ILiveConfig>());
    }

    public Observable<HttpResult> updateVideoOrderStatues(Map<String, String> params) {
        // Returns the envelope unmapped, and ILiveActivity ignores its content.
        return observe(iService.updateVideoOrderStatues(params));
    }

    interface IService {

        /**
         * Both endpoints use absolute URLs, so Retrofit ignores the base URL configured in
         * RetrofitManager for these calls.
         */
        @POST("http://video.example/api/rest/webrtc/getUserID")
        Observable<HttpResult<ILiveConfig>> getRoomInfo(@Body Map<String, String> params);

        @POST("http://video.example/api/rest/miniPrograms/updateVideoOrder")
        Observable<HttpResult> updateVideoOrderStatues(@Body Map<String, String> params);
    }
}
