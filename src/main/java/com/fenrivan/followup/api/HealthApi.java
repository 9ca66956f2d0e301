/*
 * Reads and saves weight entries and reads blood sugar entries, each sent as a POST whose body is
 * the given parameter object. The single instance wraps a Retrofit proxy of IService, built once
 * in the private constructor. The two list calls unwrap HttpResult to its data with
 * HttpResultFunc, while saveWeight hands the whole HttpResult back.
 */
package com.fenrivan.followup.api;

import com.fenrivan.followup.view.bloodsugar.BSData;
import com.fenrivan.followup.view.weight.SaveWeight;
import com.fenrivan.followup.view.weight.WeightData;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.HttpResultFunc;
import com.fenrivan.followup.zzk.http.RetrofitManager;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public class HealthApi extends BaseApi
{
    private static HealthApi instance = null;

    /**
     * Built lazily on first call; the second null check under the class lock stops a thread that
     * waited on the lock from building another instance.
     */
    public static HealthApi getIns() {
        if (instance == null) {
            synchronized (HealthApi.class) {
                if (instance == null) {
                    instance = new HealthApi();
                }
            }
        }
        return instance;
    }

    private IService iService;

    private HealthApi() {
        iService = RetrofitManager.getInstance().create(IService.class);
    }

    /**
     * 查看体重
     */
    public Observable<WeightData> listCsmWeight( Map<String, Object> params )
    {
        // The map is sent as the request body with whatever keys the caller chose; nothing here
        // checks them.
        return observe( iService.listCsmWeight( params ) ).map( new HttpResultFunc<>() );
    }

    public Observable<HttpResult> saveWeight( SaveWeight params )
    {
        // No HttpResultFunc map here, so callers get the raw HttpResult and read its outcome
        // themselves; the response type carries no data type to unwrap.
        return observe( iService.saveWeight( params ) );
    }

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
                                🔵以下血糖接口
    ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/
    public Observable<BSData> listGly(Map<String, Object> params) {
        return observe(iService.listGly(params)).map(new HttpResultFunc<>());
    }

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
                                🔵以上血糖接口
    ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    interface IService
    {
        @POST("http://followup-api.example/zzzxyyJklApi/rest/healthyFiles/listCsmWeight")
        Observable<HttpResult<WeightData>> listCsmWeight( @Body Map<String, Object> params);

        @POST("http://followup-api.example/zzzxyyJklApi/rest/healthyFiles/saveWeight")
        Observable<HttpResult> saveWeight( @Body SaveWeight params);

        /**
         * Unlike the two weight calls, this endpoint sits under the hjklApi path rather than
         * zzzxyyJklApi.
         */
        @POST("http://followup-api.example/hjklApi/rest/bloodSugar/listGly")
        Observable<HttpResult<BSData>> listGly( @Body Map<String, Object> params);
    }
}
