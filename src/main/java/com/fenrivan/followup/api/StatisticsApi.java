/*
 * Fetches dossier counts from the server: one call returns counts grouped by topic, the other a
 * list of integers, both from a caller-built parameter map posted as the body. The single lazily
 * built instance holds a Retrofit proxy of IService. Each method passes the proxy's Observable
 * through the inherited observe and then maps HttpResult<T> to T with HttpResultFunc.
 */
package com.fenrivan.followup.api;

import com.fenrivan.followup.entity.statistics.GroupCount;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.HttpResultFunc;
import com.fenrivan.followup.zzk.http.RetrofitManager;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * zzzxyyJklApi
 * Api请求类
 * 使用单例模式
 */

public class StatisticsApi extends BaseApi
{
    /**
     * Null until the first getIns call; every later call returns this same object.
     */
    private static StatisticsApi instance = null;

    public static StatisticsApi getIns()
    {
        if ( instance == null )
        {
            synchronized ( StatisticsApi.class )
            {
                // Checked again under the class lock so a thread that waited there does not build
                // a second instance.
                if ( instance == null )
                {
                    instance = new StatisticsApi();
                }
            }
        }
        return instance;
    }

    private IService iService;

    private StatisticsApi()
    {
        // Only getIns calls this private constructor, so both requests share the proxy built here.
        iService = RetrofitManager.getInstance().create( IService.class );
    }

    public Observable<List<GroupCount>> countDossierGroupByTopic(Map<String, String> params)
    {
        // The caller's map is posted unchanged as the body; the reply is unwrapped to a list of
        // GroupCount objects.
        return observe( iService.countDossierGroupByTopic( params ) ).map( new HttpResultFunc<>() );
    }

    public Observable<List<Integer>> countDossier(Map<String, String> params)
    {
        // Takes the same kind of map as countDossierGroupByTopic, but the reply is unwrapped to a
        // list of Integer values rather than GroupCount objects.
        return observe( iService.countDossier( params ) ).map( new HttpResultFunc<>() );
    }

    interface IService
    {
        /**
         * Each annotation holds a full address, so Retrofit uses it in place of any base URL on
         * the shared Retrofit object.
         */
        @POST("http://followup-api.example/zzzxyyJklApi/rest/dossier/countDossierGroupByTopic")
        Observable<HttpResult<List<GroupCount>>> countDossierGroupByTopic( @Body Map<String, String> params );

        @POST("http://followup-api.example/zzzxyyJklApi/rest/dossier/countDossier")
        Observable<HttpResult<List<Integer>>> countDossier( @Body Map<String, String> params );
    }
}
