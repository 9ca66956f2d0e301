/*
 * Gives the app one place to call the doctor-side web service: profile and registration, province,
 * city, hospital, department and title lists, bank cards and balances, visit schedules, stop
 * notices and whether the doctor takes consultations. A single lazily built instance holds a
 * Retrofit proxy of IService. Every public method forwards its arguments to the matching IService
 * method and passes the resulting Observable through the inherited observe. Calls that return data
 * then map it with HttpResultFunc, so the subscriber gets the bare payload type instead of the
 * HttpResult envelope; calls that only report an outcome hand back the HttpResult itself. Each
 * IService method names an absolute URL, which Retrofit uses in place of any base URL.
 */
package com.fenrivan.followup.api;

import com.fenrivan.followup.entity.BalanceDetail;
import com.fenrivan.followup.entity.BankData;
import com.fenrivan.followup.entity.BankUpdateRes4Json;
import com.fenrivan.followup.entity.City;
import com.fenrivan.followup.entity.Department;
import com.fenrivan.followup.entity.DepartmentSub;
import com.fenrivan.followup.entity.Doctor;
import com.fenrivan.followup.entity.DoctorStatusRes4Json;
import com.fenrivan.followup.entity.DoctorTitleRes4Json;
import com.fenrivan.followup.entity.Hospital;
import com.fenrivan.followup.entity.NewDoctorSchedule;
import com.fenrivan.followup.entity.NewDoctorScheduleSave;
import com.fenrivan.followup.entity.NewDoctorScheduleUpdate;
import com.fenrivan.followup.entity.Province;
import com.fenrivan.followup.entity.StopNoticeBill;
import com.fenrivan.followup.entity.Titles;
import com.fenrivan.followup.entity.UnsettledBalance4Json;
import com.fenrivan.followup.entity.user.DoctorInfoGet;
import com.fenrivan.followup.entity.user.DoctorInfoNew;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.HttpResultFunc;
import com.fenrivan.followup.zzk.http.RetrofitManager;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public class UserApi extends BaseApi {

    /**
     * Shared instance, created on the first getIns call and reused afterwards; nothing in this
     * class resets it.
     */
    private static UserApi instance;
    /**
     * Retrofit-generated implementation of IService, built once in the constructor; every request
     * in this class goes through it.
     */
    private IService iService;

    /**
     * Returns the single UserApi, building it on the first call. The outer null check skips the
     * lock once the instance exists; the inner one, made while holding the class lock, makes a
     * thread that waited on the lock reuse the instance another thread just built instead of
     * creating a second one.
     */
    public static UserApi getIns() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }


    /**
     * Private so instances come only from getIns; the proxy uses whatever configuration
     * RetrofitManager.getInstance() returns at that moment.
     */
    private UserApi() {
        iService = RetrofitManager.getInstance().create(IService.class);
    }


    /**
     * 提交医生信息
     *
     * @param doctor 提交的医生信息
     * @return DoctorInfoGet
     */
    public Observable<DoctorInfoGet> submitDoctorInfo(Doctor doctor) {
        // POSTs the Doctor object as the request body and unwraps HttpResult<DoctorInfoGet> to
        // DoctorInfoGet.
        return observe(iService.submitDoctorInfo(doctor))
                .map(new HttpResultFunc<DoctorInfoGet>());
    }


    /**
     * 获取省列表
     *
     * @return List<Province>
     */
    public Observable<List<Province>> listProvince() {
        // GET with no parameters, unwrapped to the full province list.
        return observe(iService.listProvince())
                .map(new HttpResultFunc<List<Province>>());
    }


    /**
     * 获取所有二级科室
     *
     * @return List<DepartmentSub.DataEntity>
     */
    public Observable<List<DepartmentSub.DataEntity>> listSecondDepartment(String departId) {
        // departId becomes a path segment, and Retrofit does not accept a null path value.
        return observe(iService.listSecondDepartment(departId))
                .map(new HttpResultFunc<List<DepartmentSub.DataEntity>>());
    }

    /**
     * 获取所有医院列表
     *
     * @param provinceId   省ID
     * @param cityId       城市ID
     * @param hospitalName 医院名字
     * @return List<Hospital>
     */
    public Observable<List<Hospital>> listHospital(String provinceId, String cityId, String hospitalName) {
        // All three filters are query parameters, and Retrofit leaves out any that is null, so
        // passing null for cityId and hospitalName sends only provinceId.
        return observe(iService.listHospital(provinceId, cityId, hospitalName))
                .map(new HttpResultFunc<List<Hospital>>());
    }
    /**
     * 获取所有一级科室
     *
     * @return List<Department.DataEntity>
     */
    public Observable<List<Department.DataEntity>> listFirstDepartment() {
        // GET with no parameters for the top-level departments, returned as Department.DataEntity
        // entries.
        return observe(iService.listFirstDepartment())
                .map(new HttpResultFunc<List<Department.DataEntity>>());
    }


    /**
     * 获取城市
     *
     * @param provinceId provinceId
     * @return List<City>
     */
    public Observable<List<City>> listCity(String provinceId) {
        // provinceId is placed in the path, so it must be non-null.
        return observe(iService.listCity(provinceId))
                .map(new HttpResultFunc<List<City>>());
    }



    /**
     * 获取所有职称
     *
     * @return List<Titles>
     */
    public Observable<List<Titles>> listTitles() {
        // GET with no parameters, unwrapped to List<Titles>.
        return observe(iService.listTitles())
                .map(new HttpResultFunc<List<Titles>>());
    }


    /**
     * 获取医生信息
     *
     * @param doctorId doctorId
     * @return DoctorInfoNew
     */
    public Observable<DoctorInfoNew> getDoctorInfo(String doctorId) {
        // GET with doctorId as a path segment; the payload here is DoctorInfoNew, not the
        // DoctorInfoGet that submitDoctorInfo returns.
        return observe(iService.getDoctorInfo(doctorId))
                .map(new HttpResultFunc<DoctorInfoNew>());
    }

    /**
     * 获取医生的银行卡列表
     *
     * @param doctorId doctorId
     */
    public Observable<List<BankUpdateRes4Json.BankData>> getBankList(String doctorId) {
        // Returns the doctor's own cards as BankUpdateRes4Json.BankData, a different type from the
        // BankData that getBankNameList returns.
        return observe(iService.getBankList(doctorId))
                .map(new HttpResultFunc<List<BankUpdateRes4Json.BankData>>());
    }


    /**
     * 添加新的银行卡
     *
     * @param doctorId 医生ID
     */
    public Observable<List<BankUpdateRes4Json.BankData>> addNewBank(String doctorId, String bankCardId, String bankCardNo,
                                                                    String accountName, String accountSubName, String bankName,
                                                                    String idCard, String defaultFlag) {

        // POST whose only path part is doctorId; every other argument travels as a query
        // parameter, bankCardId under the name id and bankName under the name bank. Null arguments
        // are dropped from the query. The response is the card list, unwrapped as in getBankList.
        return observe(iService.addNewBank(doctorId, bankCardId, bankCardNo, accountName, accountSubName, bankName, idCard, defaultFlag))
                .map(new HttpResultFunc<List<BankUpdateRes4Json.BankData>>());
    }

    /**
     * 获取未结算余额
     *
     * @param doctorId 医生ID
     */
    public Observable<UnsettledBalance4Json.Balance> getUnsettledBalance(String doctorId) {

        // GET with doctorId in the path, unwrapped to a single UnsettledBalance4Json.Balance.
        return observe(iService.getUnsettledBalance(doctorId))
                .map(new HttpResultFunc<UnsettledBalance4Json.Balance>());
    }

    /**
     * 获取收益明细
     *
     * @param doctorId  医生ID
     * @param beginTime 日期
     */
    public Observable<BalanceDetail> getBalanceDetail(String doctorId, String beginTime) {
        // Both arguments go into the path, doctorId first and beginTime as the date segment, so
        // beginTime is sent exactly as given and must not be null.
        return observe(iService.getBalanceDetail(doctorId, beginTime))
                .map(new HttpResultFunc<BalanceDetail>());
    }


    /**
     * 保存医生出诊通知
     */
    public Observable<HttpResult> savingSchedule(NewDoctorScheduleSave newDoctorSchedule) {
        // POSTs the schedule as the body and returns the HttpResult unmapped, so the subscriber
        // reads the outcome from the envelope itself.
        return observe(iService.savingSchedule(newDoctorSchedule));
    }


    /**
     * 获取医生出诊安排列表
     */
    public Observable<List<NewDoctorSchedule>> getDoctorSchedule(String doctorId) {
        // GET with doctorId in the path, unwrapped to the list of NewDoctorSchedule entries.
        return observe(iService.getDoctorSchedule(doctorId))
                .map(new HttpResultFunc<List<NewDoctorSchedule>>());
    }


    /**
     * 获取通知/日程安排
     */
    public Observable<DoctorTitleRes4Json.DoctorSchedule> getDoctorTitleRes(String doctorId) {
        // GET with doctorId in the path, unwrapped to DoctorTitleRes4Json.DoctorSchedule.
        return observe(iService.getDoctorTitleRes(doctorId))
                .map(new HttpResultFunc<DoctorTitleRes4Json.DoctorSchedule>());
    }

    /**
     * 医生是否开启接诊
     */
    public Observable<HttpResult> isOpenService(String doctorId, String isOpen) {
        // POST with no body: doctorId and isOpen are both path segments, so isOpen is sent as the
        // literal string the caller passes. Returns the unmapped HttpResult.
        return observe(iService.isOpenService(doctorId, isOpen));
    }

    /**
     * 保存通知单
     */
    public Observable<HttpResult> saveStopNotice(StopNoticeBill stopNoticeBill) {
        // POSTs the StopNoticeBill as the body; returns the unmapped HttpResult.
        return observe(iService.saveStopNotice(stopNoticeBill));
    }


    /**
     * 获取医生接口状态
     */
    public Observable<DoctorStatusRes4Json.DoctorStatus> getServiceStatus(String doctorId) {
        // GET with doctorId in the path, unwrapped to DoctorStatusRes4Json.DoctorStatus.
        return observe(iService.getServiceStatus(doctorId))
                .map(new HttpResultFunc<DoctorStatusRes4Json.DoctorStatus>());
    }



    /**
     * 删除医生出诊安排
     */
    public Observable<HttpResult> deleteDoctorSchedule(String scheduleId, String doctorId) {
        // Sent as a GET with scheduleId, then doctorId, as path segments, the same order as the
        // arguments. Returns the unmapped HttpResult.
        return observe(iService.deleteDoctorSchedule(scheduleId, doctorId));
    }

    /**
     * 更新医生出诊安排
     */
    public Observable<HttpResult> updateSchedule(NewDoctorScheduleUpdate newDoctorScheduleUpdate) {
        // POSTs the update object as the body; returns the unmapped HttpResult, like
        // savingSchedule.
        return observe(iService.updateSchedule(newDoctorScheduleUpdate));
    }


    /**
     * 获取所有的的银行
     */
    public Observable<List<BankData>> getBankNameList() {
        // GET with no parameters, unwrapped to List<BankData>.
        return observe(iService.getBankNameList())
                .map(new HttpResultFunc<List<BankData>>());
    }

    /**
     * 删除医生银行
     */
    public Observable<HttpResult> deleteBankCard(String doctorId,String bankId) {
        // POST with no body; doctorId, then bankId, form the path. Returns the unmapped
        // HttpResult.
        return observe(iService.deleteBankCard(doctorId,bankId));
    }


    /**
     * 医生注册
     */
    public Observable<HttpResult> doctorRegister(Map<String,String> register) {
        // Sends the map as the request body through Retrofit's configured converter; returns the
        // unmapped HttpResult.
        return observe(iService.doctorRegister(register));
    }

    /**
     * UserApi 请求接口集合
     */
    interface IService {


        /**
         * 提交医生信息
         *
         * @param doctor 提交的医生信息
         */
        @POST("http://hospital.example/mhealth/api/doctor/maintainDocInfo")
        Observable<HttpResult<DoctorInfoGet>> submitDoctorInfo(@Body Doctor doctor);


        /**
         * 获取省列表
         */
        @GET("http://hospital.example/mhealth/api/provinceCity/province/")
        Observable<HttpResult<List<Province>>> listProvince();


        /**
         * 获取所有二级科室
         */
        @GET("http://hospital.example/mhealth/api/consultation/departmentSub/{departId}")
        Observable<HttpResult<List<DepartmentSub.DataEntity>>> listSecondDepartment(@Path("departId") String departId);


        /**
         * 获取所有医院列表
         */
        @GET("http://hospital.example/mhealth/api/dict/hospital")
        Observable<HttpResult<List<Hospital>>> listHospital(@Query("provinceId") String provinceId
                , @Query("cityId") String cityId, @Query("hospitalName") String hospitalName);


        /**
         * 获取所有一级科室
         */
        @GET("http://hospital.example/mhealth/api/consultation/department")
        Observable<HttpResult<List<Department.DataEntity>>> listFirstDepartment();



        /**
         * 获取城市
         */
        @GET("http://hospital.example/mhealth/api/provinceCity/city/{provinceId}")
        Observable<HttpResult<List<City>>> listCity(@Path("provinceId") String provinceId);



        /**
         * 获取所有职称
         */
        @GET("http://hospital.example/mhealth/api/doctor/titles")
        Observable<HttpResult<List<Titles>>> listTitles();


        /**
         * 获取医生信息
         */
        @GET("http://hospital.example/healthApi/rest/doctor/queryingDoctorInfo/{doctorId}")
        Observable<HttpResult<DoctorInfoNew>> getDoctorInfo(@Path("doctorId") String doctorId);


        /**
         * 获取医生的银行卡列表
         *
         * @param doctorId doctorId
         */
        @GET("http://hospital.example/healthApi/rest/doctor/getDoctorAccount/{doctorId}")
        Observable<HttpResult<List<BankUpdateRes4Json.BankData>>> getBankList(@Path("doctorId") String doctorId);


        /**
         * 添加新的银行卡
         *
         */
        @POST("http://hospital.example/mhealth/api/doctor/updateAccount/{doctorId}")
        Observable<HttpResult<List<BankUpdateRes4Json.BankData>>> addNewBank(@Path("doctorId") String doctorId, @Query("id") String bankCardId
                                                                             , @Query("bankCardNo")String bankCardNo, @Query("accountName") String accountName, @Query("accountSubName") String accountSubName
                                                                             , @Query("bank") String bankName, @Query("idCard") String idCard, @Query("defaultFlag") String defaultFlag);


        /**
         * 获取未结算余额
         *
         * @param doctorId 医生ID
         */
        @GET("http://hospital.example/healthApi/rest/doc/balance/{doctorId}")
        Observable<HttpResult<UnsettledBalance4Json.Balance>> getUnsettledBalance(@Path("doctorId") String doctorId);



        /**
         * 获取收益明细
         *
         * @param doctorId  医生ID
         * @param beginTime 日期
         */
        @GET("http://hospital.example/healthApi/rest/doc/incomeDetail/{doctorId}/{date}")
        Observable<HttpResult<BalanceDetail>> getBalanceDetail(@Path("doctorId") String doctorId,@Path("date") String beginTime);


        /**
         * 保存医生出诊通知
         */
        @POST("http://hospital.example/healthApi/rest/doctor/savingSchedule")
        Observable<HttpResult> savingSchedule(@Body NewDoctorScheduleSave newDoctorSchedule);

        /**
         * 更新医生出诊安排
         */

        @POST("http://hospital.example/healthApi/rest/doctor/updatingSchedule")
        Observable<HttpResult> updateSchedule(@Body NewDoctorScheduleUpdate newDoctorScheduleUpdate);



        /**
         * 获取医生出诊安排列表
         */
        @GET("http://hospital.example/healthApi/rest/doctor/queryingSchedule/{doctorId}")
        Observable<HttpResult<List<NewDoctorSchedule>>> getDoctorSchedule(@Path("doctorId") String doctorId);


        /**
         * 获取通知/日程安排
         */
        @GET("http://hospital.example/mhealth/api/doctorService/getNotice/{doctorId}")
        Observable<HttpResult<DoctorTitleRes4Json.DoctorSchedule>> getDoctorTitleRes(@Path("doctorId") String doctorId);


        /**
         * 医生是否开启接诊
         */
        @POST("http://hospital.example/mhealth/api/doctorService/appSetting/{doctorId}/{isOpen}")
        Observable<HttpResult> isOpenService(@Path("doctorId") String doctorId, @Path("isOpen") String isOpen);


        /**
         * 保存通知单
         */
        @POST("http://hospital.example/mhealth/api/doctorService/saveNotice")
        Observable<HttpResult> saveStopNotice(@Body StopNoticeBill stopNoticeBill);


        /**
         * 获取医生接口状态
         */
        @GET("http://hospital.example/mhealth/api/doctorService/getAppStatus/{doctorId}")
        Observable<HttpResult<DoctorStatusRes4Json.DoctorStatus>> getServiceStatus(@Path("doctorId") String doctorId);






        /**
         * 删除医生出诊安排
         */
        @GET("http://hospital.example/healthApi/rest/doctor/deletingSchedule/{scheduleId}/{doctorId}")
        Observable<HttpResult> deleteDoctorSchedule(@Path("scheduleId") String scheduleId,@Path("doctorId") String doctorId);


        /**
         * 获取银行列表
         */
        @GET("http://hospital.example/healthApi/rest/doctor/listBanks")
        Observable<HttpResult<List<BankData>>> getBankNameList();

        /**
         * 删除医生银行卡
         */
        @POST("http://hospital.example/mhealth/api/doctor/deleteAccount/{doctorId}/{bankId}")
        Observable<HttpResult> deleteBankCard(@Path("doctorId") String doctorId,@Path("bankId") String bankId);


        /**
         * 医生注册
         */
        @POST("http://hospital.example/healthApi/rest/doctor/docRegister")
        Observable<HttpResult> doctorRegister(@Body Map<String,String> register);
    }

}
