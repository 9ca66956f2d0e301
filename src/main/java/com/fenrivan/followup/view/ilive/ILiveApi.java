/*
 * Fetches the live-room configuration for a user over HTTP through one lazily created shared
 * instance. getRoomInfo puts the user id into a map body and posts it through the Retrofit service
 * built in the constructor. It passes the call through the inherited observe and maps each
 * HttpResult to its ILiveConfig with HttpResultFunc.
 */
package com.fenrivan.followup.view.ilive;

import com.fenrivan.followup.api.BaseApi;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.HttpResultFunc;
import com.fenrivan.followup.zzk.http.RetrofitManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public class ILiveApi extends BaseApi {

    private IService iService;
    private static ILiveApi instance;

    private ILiveApi() {
        iService = RetrofitManager.getInstance().create(IService.class);
    }

    /**
     * Double-checked lazy creation: the inner null test stops two threads that both saw null from
     * building two instances.
     */
    public static ILiveApi getIns() {
        if( instance == null ) {
            synchronized ( ILiveApi.class ) {
                if( instance == null )
                    instance = new ILiveApi();
            }
        }

        return instance;
    }

    public Observable<ILiveConfig> getRoomInfo(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        return observe(iService.getRoomInfo(map)).map(new HttpResultFunc<ILiveConfig>());
    }

    interface IService {
        @POST("https://hospital.example/hjklApi/rest/webrtc/createRoom")
        Observable<HttpResult<ILiveConfig>> getRoomInfo(@Body Map<String, String> map);
    }
}
