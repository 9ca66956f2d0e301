/*
 * Fetches the record data of one disease course from the server: medicine, patient, doctor-advice
 * and surgery details keyed by a course id, plus a list of course names. A single lazily built
 * instance holds a Retrofit proxy of the nested IService interface. Each public method calls the
 * matching proxy method and passes the returned Observable through the inherited observe. It then
 * maps each HttpResult<T> to its T with HttpResultFunc, so callers subscribe to the plain data
 * type.
 */
package com.fenrivan.followup.api;

import com.fenrivan.followup.view.dossier.AdvInfo;
import com.fenrivan.followup.view.dossier.MedInfo;
import com.fenrivan.followup.view.dossier.PatInfo;
import com.fenrivan.followup.view.dossier.SurgeInfo;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.HttpResultFunc;
import com.fenrivan.followup.zzk.http.RetrofitManager;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Api请求类
 * 使用单例模式
 */

public class CourseApi extends BaseApi
{
    /**
     * Stays null until the first getIns call; every later call returns the object stored here.
     */
    private static CourseApi instance = null;

    public static CourseApi getIns()
    {
        // The outer check skips the lock once the instance exists, so calls after the first take
        // no lock.
        if ( instance == null )
        {
            synchronized ( CourseApi.class )
            {
                // Checked again under the class lock because a second thread may have waited at
                // the lock while the first built the instance; without this check it would build
                // another one.
                if ( instance == null )
                {
                    instance = new CourseApi();
                }
            }
        }
        return instance;
    }

    private IService iService;

    private CourseApi()
    {
        // The constructor is private and only getIns calls it, so all requests of this class share
        // the one proxy built here.
        iService = RetrofitManager.getInstance().create( IService.class );
    }

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
                              🔵以下为Api接口的请求方法
    ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    public Observable<List<MedInfo>> listHisMedicineInfo( String dcId )
    {
        // dcId is put unchanged into the {dcId} segment of the request URL; HttpResultFunc turns
        // HttpResult<List<MedInfo>> into List<MedInfo>.
        return observe( iService.listHisMedicineInfo( dcId ) ).map( new HttpResultFunc<>() );
    }

    public Observable<PatInfo> getHisPadInfo( String dcId )
    {
        // Same course id path segment as the list calls, but the reply is a single PatInfo object
        // rather than a list.
        return observe( iService.getHisPadInfo( dcId ) ).map( new HttpResultFunc<>() );
    }

    public Observable<List<AdvInfo>> listHisDoctorAdviceInfo( String dcId )
    {
        return observe( iService.listHisDoctorAdviceInfo( dcId ) ).map( new HttpResultFunc<>() );
    }

    public Observable<List<SurgeInfo>> listHisSurgeInfo( String dcId )
    {
        return observe( iService.listHisSurgeInfo( dcId ) ).map( new HttpResultFunc<>() );
    }

    public Observable<List<String>> listDiseaseCourseNames()
    {
        return observe( iService.listDiseaseCourseNames() ).map( new HttpResultFunc<>() );
    }

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
                              🔵以下为Api接口
    ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    interface IService
    {
        /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑
                                  🔵以下为Api接口列表
        ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/

        @GET( "http://followup-api.example/zzzxyyJklApi/rest/diseaseCourse/listHisMedicineInfo/{dcId}" )
        Observable<HttpResult<List<MedInfo>>> listHisMedicineInfo( @Path( "dcId" ) String dcId );

        /**
         * Each annotation holds a full address, so Retrofit uses it in place of any base URL set
         * on the shared Retrofit object.
         */
        @GET( "http://followup-api.example/zzzxyyJklApi/rest/diseaseCourse/getHisPatInfo/{dcId}" )
        Observable<HttpResult<PatInfo>> getHisPadInfo( @Path( "dcId" ) String dcId );

        @GET( "http://followup-api.example/zzzxyyJklApi/rest/diseaseCourse/listHisDoctorAdviceInfo/{dcId}" )
        Observable<HttpResult<List<AdvInfo>>> listHisDoctorAdviceInfo( @Path( "dcId" ) String dcId );

        @GET( "http://followup-api.example/zzzxyyJklApi/rest/diseaseCourse/listHisSurgeInfo/{dcId}" )
        Observable<HttpResult<List<SurgeInfo>>> listHisSurgeInfo( @Path( "dcId" ) String dcId );

        /**
         * The only call here with no path parameter; it takes no course id and returns a list of
         * strings.
         */
        @GET( "http://followup-api.example/zzzxyyJklApi/rest/diseaseCourse/listDiseaseCourseNames" )
        Observable<HttpResult<List<String>>> listDiseaseCourseNames();

        /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑
                                  🔵以上为Api接口列表
        ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    }
}
