/*
 * Exposes the app's backend calls to the rest of the program as RxJava Observables through one
 * lazily created ZzkService instance. The nested Retrofit interface declares the HTTP endpoints,
 * and each public method calls one of them, passes the result through the inherited observe, and,
 * where the response type is HttpResult<T>, maps it through HttpResultFunc to hand callers T. A
 * few methods first build a request body map, pick between two endpoints, or turn local file paths
 * into multipart parts. File download does its own threading: it writes the response to disk on an
 * IO thread and reports success as a Boolean on the Android main thread.
 */
package com.fenrivan.followup.zzk.service;

import android.text.TextUtils;

import com.fenrivan.followup.entity.AddDossier;
import com.fenrivan.followup.entity.BottomForm;
import com.fenrivan.followup.entity.BottomTopic;
import com.fenrivan.followup.entity.CommonMedicine;
import com.fenrivan.followup.entity.Consult;
import com.fenrivan.followup.entity.File4Json;
import com.fenrivan.followup.entity.FormNum;
import com.fenrivan.followup.entity.HistoryPresctiption;
import com.fenrivan.followup.entity.MsgInfo;
import com.fenrivan.followup.entity.MsgLog;
import com.fenrivan.followup.entity.MsgLogStatus;
import com.fenrivan.followup.entity.OfficeOrder;
import com.fenrivan.followup.entity.OrderReply;
import com.fenrivan.followup.entity.PhotoTextStatus;
import com.fenrivan.followup.entity.Prescription;
import com.fenrivan.followup.entity.RemindPatient;
import com.fenrivan.followup.entity.ReplyList4Json;
import com.fenrivan.followup.entity.SingleReplySearchData;
import com.fenrivan.followup.entity.TeamMember;
import com.fenrivan.followup.entity.TeamReplySearchData;
import com.fenrivan.followup.entity.TheForm;
import com.fenrivan.followup.entity.UserIdPhone;
import com.fenrivan.followup.entity.XuanJiao;
import com.fenrivan.followup.entity.dossier.EmrInfo;
import com.fenrivan.followup.entity.dossier.ExaInfo;
import com.fenrivan.followup.entity.dossier.LisInfo;
import com.fenrivan.followup.entity.dossier.RisInfo;
import com.fenrivan.followup.entity.dossier.SumInfo;
import com.fenrivan.followup.entity.message.NoMessageReadNum;
import com.fenrivan.followup.entity.message.NoReadNum;
import com.fenrivan.followup.entity.statistics.CompletionForm;
import com.fenrivan.followup.entity.statistics.CompletionRateResult;
import com.fenrivan.followup.entity.statistics.CompletionTopic;
import com.fenrivan.followup.entity.statistics.FormNumCompletion;
import com.fenrivan.followup.entity.statistics.TheFormCompletion;
import com.fenrivan.followup.view.AbnormalEntity;
import com.fenrivan.followup.view.blood_pressure.BPChartData;
import com.fenrivan.followup.view.blood_pressure.BPTableData;
import com.fenrivan.followup.view.blood_pressure.SaveBPAndHR;
import com.fenrivan.followup.zzk.base.BaseService;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.HttpResultFunc;
import com.fenrivan.followup.zzk.http.RetrofitManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Singleton facade over the Retrofit endpoints; callers reach it only through getInstance, because
 * the constructor is private.
 */
public class ZzkService extends BaseService {

    /**
     * Retrofit proxy interface. Most endpoints give a full http URL, which Retrofit uses as-is
     * instead of the base URL. The csmz/dhccApi and attachment upload paths are relative and
     * resolve against the base URL of the Retrofit instance from RetrofitManager.
     */
    interface IService {
        /**
         * The page size of 10000 is fixed in the path, so only doctorId and pageNo vary per call.
         */
        @GET("http://api.example/zzzxyyJklApi/rest/msg/listCsmMsgNew/{doctorId}/{pageNo}/10000")
        Observable<HttpResult<MsgInfo>> listCsmMsg(@Path("doctorId") String doctorId, @Path("pageNo") int pageNo);

        /**
         * Unlike the undepartmented list above, this variant fixes the page size at 10 in the
         * path.
         */
        @GET("http://api.example/zzzxyyJklApi/rest/msg/listCsmMsgInDepNew/{doctorId}/{teamId}/{msgDoctorId}/{pageNo}/10")
        Observable<HttpResult<MsgInfo>> listCsmMsgInDep(@Path("doctorId") String doctorId, @Path("teamId") String teamId, @Path("msgDoctorId") String msgDoctorId, @Path("pageNo") int pageNo);

        /**
         * The body map is sent as JSON as the caller built it; this class adds or checks no keys.
         */
        @POST("http://api.example/zzzxyyJklApi/rest/csmPlan/getRecheckList")
        Observable<HttpResult<RemindPatient>> getRecheckList(@Body Map<String, Object> params);

        @POST("http://api.example/zzzxyyMhealthApi/rest/healthyFiles/getCsmPressureAndRateByTime")
        Observable<HttpResult<BPTableData>> getCsmPressureAndRateByTime(@Body Map<String, Object> params);

        /**
         * All three path segments are strings passed through untouched, so the caller must supply
         * the exact flag values the server expects.
         */
        @GET("http://api.example/zzzxyyMhealthApi/rest/healthyFiles/getCsmPressureRateLineChartData/{userId}/{flag}/{hasUserWriterOrNot}")
        Observable<HttpResult<BPChartData>> getCsmPressureRateLineChartData(@Path("userId") String userId, @Path("flag") String flag, @Path("hasUserWriterOrNot") String hasUserWriterOrNot);

        @POST("http://api.example/zzzxyyMhealthApi/rest/healthyFiles/saveCsmBloodPressureAndRate")
        Observable<HttpResult> saveBPAndHR(@Body SaveBPAndHR params);

        @Streaming
        @Headers("mhealthkey:" + "1")
        @GET
        Observable<ResponseBody> download(@Url String url);

        @GET("http://api.example/zzzxyyJklApi/rest/dossier/addFocus/{doctorId}/{dossierId}")
        Observable<HttpResult> addFocus(@Path("doctorId") String doctorId, @Path("dossierId") String dossierId);

        @GET("http://api.example/zzzxyyJklApi/rest/dossier/cancelFocus/{doctorId}/{dossierId}")
        Observable<HttpResult> cancelFocus(@Path("doctorId") String doctorId, @Path("dossierId") String dossierId);

        /**
         * This endpoint is declared to return NoReadNum directly rather than an HttpResult
         * wrapper, which is why its public method does no HttpResultFunc mapping.
         */
        @GET("http://api.example/zzzxyyJklApi/rest/msg/getTODONum/{doctorId}/{teamId}")
        Observable<NoReadNum> getNoReadNum(@Path("doctorId") String doctorId, @Path("teamId") String teamId);

        @GET("http://api.example/zzzxyyMhealthApi/rest/healthyFiles/getExaInfo/{dcId}")
        Observable<HttpResult<ExaInfo>> getExaInfo(@Path("dcId") String dcId);

        @GET("http://api.example/zzzxyyMhealthApi/rest/healthyFiles/getLisInfo/{dcId}")
        Observable<HttpResult<LisInfo>> getLisInfo(@Path("dcId") String dcId);

        @GET("http://api.example/zzzxyyMhealthApi/rest/healthyFiles/getRisInfo/{dcId}")
        Observable<HttpResult<RisInfo>> getRisInfo(@Path("dcId") String dcId);

        @GET("http://api.example/zzzxyyMhealthApi/rest/healthyFiles/getEmrInfo/{dcId}")
        Observable<HttpResult<EmrInfo>> getEmrInfo(@Path("dcId") String dcId);

        @GET("http://api.example/zzzxyyMhealthApi/rest/healthyFiles/getSumInfo/{dcId}")
        Observable<HttpResult<SumInfo>> getSumInfo(@Path("dcId") String dcId);

        @GET("http://api.example/zzzxyyJklApi/rest/doctor/getDepartmentMemberInfoNew/{teamId}/{doctorId}")
        Observable<HttpResult<List<TeamMember>>> getDepartmentMemberInfo(@Path("teamId") String teamId, @Path("doctorId") String doctorId);

        @GET("http://api.example/zzzxyyJklApi/rest/msg/isAdminOrNot/{doctorId}/{teamId}")
        Observable<HttpResult> isAdminOrNot(@Path("doctorId") String doctorId, @Path("teamId") String teamId);

        /**
         * teamId goes in the query string while doctorId is a path segment.
         */
        @GET("csmz/dhccApi/queryForm/topicList/{doctorId}")
        Observable<HttpResult<List<BottomTopic>>> getTopicList(@Path("doctorId") String doctorId,
                                                               @Query("teamId") String teamId);

        @GET("csmz/dhccApi/queryForm/formList/{topicId}")
        Observable<HttpResult<List<BottomForm>>> getFormList(@Path("topicId") String topicId,
                                                             @Query("doctorId") String doctorId,
                                                             @Query("teamId") String teamId);

        /**
         * The same FormNum object type serves as the request body for this call and the next two,
         * and this call also returns a FormNum.
         */
        @POST("csmz/dhccApi/queryForm/count")
        Observable<HttpResult<FormNum>> getFormNum(@Body FormNum formNum);

        @POST("csmz/dhccApi/queryForm/queryingForm")
        Observable<HttpResult<TheForm>> getTheForms(@Body FormNum formNum);

        @POST("csmz/dhccApi/queryForm/queryingAllUsers")
        Observable<HttpResult<UserIdPhone>> queryingAllUsers(@Body FormNum formNum);

        @GET("http://api.example/zzzxyyJklApi/rest/zzzxyyMiniPrograms/listVideoOrder/{doctorId}")
        Observable<HttpResult<List<OfficeOrder>>> getOrders(@Path("doctorId") String doctorId);

        @GET("http://api.example/zzzxyyJklApi/rest/advReply/listReplies/{orderNo}")
        Observable<HttpResult<List<Consult>>> getOrderDetail(@Path("orderNo") String orderNo);

        /**
         * The response payload is a map from string keys to integer counts.
         */
        @GET("http://api.example/zzzxyyJklApi/rest/advOrder/countUnhandledOrders/{doctorId}")
        Observable<HttpResult<Map<String, Integer>>> getUnHandledOrders(@Path("doctorId") String doctorId);

        @POST("http://api.example/zzzxyyJklApi/rest/advReply/sendAdvReply")
        Observable<HttpResult> sendAdvReply(@Body OrderReply orderReply);

        /**
         * Multipart upload. businessType and businessId go in the query string, and each file is
         * one entry of the part map, named as built in uploadFile.
         */
        @Multipart
        @POST("zzzxyyMhealthApi/rest/attachment/upload")
        Observable<HttpResult<List<File4Json.FileInfo>>> uploadFile(@Query("businessType") String businessType,
                                                                    @Query("businessId") String businessId,
                                                                    @PartMap Map<String, RequestBody> params);

        @GET("http://api.example/zzzxyyJklApi/rest/advOrder/getTuWenServiceInfo/{doctorId}")
        Observable<HttpResult<PhotoTextStatus>> getPhotoTextStatus(@Path("doctorId") String doctorId);

        @GET("http://api.example/zzzxyyJklApi/rest/advOrder/updateTuWenServiceActiveFlag/{serviceId}/{activeFlag}")
        Observable<HttpResult> updatePhotoTextServiceActiveFlag(@Path("serviceId") String serviceId, @Path("activeFlag") String activeFlag);

        @GET("http://api.example/zzzxyyJklApi/rest/advOrder/updateTuWenServiceCost/{serviceId}/{serviceCost}")
        Observable<HttpResult> updatePhotoTextServiceCost(@Path("serviceId") String serviceId, @Path("serviceCost") String serviceCost);

        @GET("http://api.example/zzzxyyJklApi/rest/advOrder/openTuWenService/{doctorId}/{serviceCost}")
        Observable<HttpResult> openPhotoTextService(@Path("doctorId") String doctorId, @Path("serviceCost") String serviceCost);

        @POST("http://api.example/zzzxyyJklApi/rest/msg/getMsgLog")
        Observable<HttpResult<MsgLogStatus>> getMsgLogStatus(@Body MsgLog msgLog);

        @GET("http://api.example/zzzxyyJklApi/rest/msg/getXuanJiaoList/{teamId}/{doctorId}")
        Observable<HttpResult<List<XuanJiao>>> getXuanJiaoList(@Path("teamId") String teamId, @Path("doctorId") String doctorId);

        @GET("http://api.example/zzzxyyJklApi/rest/dossier/getDossier/{doctorId}")
        Observable<HttpResult<AddDossier>> getDossier(@Path("doctorId") String doctorId, @Query("teamId") String teamId);

        /**
         * All four values, including the doctor name, are inserted as path segments.
         */
        @GET("http://api.example/zzzxyyJklApi/rest/diseaseCourse/saveDocAttach/{doctorId}/{doctorName}/{uuid}/{fileId}")
        Observable<HttpResult<Map<String, String>>> saveDocAttach(@Path("doctorId") String doctorId, @Path("doctorName") String doctorName, @Path("uuid") String uuid, @Path("fileId") String fileId);

        @GET("http://api.example/zzzxyyJklApi/rest/diseaseCourse/delDocAttach/{docAttachId}")
        Observable<HttpResult> delDocAttach(@Path("docAttachId") String docAttachId);

        /**
         * pageSize is a path parameter here, but the public wrapper always passes 10000.
         */
        @GET("http://api.example/zzzxyyJklApi/rest/msg/listAbnormalReminders/{docId}/{pageNo}/{pageSize}")
        Observable<HttpResult<AbnormalEntity>> listAbnormalReminders(@Path("docId") String docId, @Path("pageNo") int pageNo, @Path("pageSize") int pageSize);

        @GET("http://api.example/jklApi/rest/msg/setAbnormalReminderCsmMsgRead/{userId}/{docId}")
        Observable<HttpResult> setAbnormalReminderCsmMsgRead(@Path("userId") String userId, @Path("docId") String docId);

        @POST("http://api.example/csmz/dhccApi/reply/findUserReplyByKeyWord")
        Observable<HttpResult<SingleReplySearchData>> findUserReplyByKeyWord(@Body Map<String, Object> params);

        @POST("http://api.example/csmz/dhccApi/reply/findAllReplyByKeyWord")
        Observable<HttpResult<TeamReplySearchData>> findAllReplyByKeyWord(@Body Map<String, Object> params);

        /**
         * Carries the same fixed header as download, notReadMsgNum and queryReplyList; the other
         * endpoints send none here.
         */
        @GET("http://api.example/zzzxyyJklApi/rest/msg/updateCsmMsgRead/{userId}/{docId}")
        @Headers("mhealthkey:" + "1")
        Observable<HttpResult> updateCsmMsgRead(@Path("userId") String userId, @Path("docId") String docId);

        /**
         * Retrofit does not accept a null path value, so the public wrapper swaps a null replyId
         * for an empty string before calling this.
         */
        @GET("http://api.example/csmz/dhccApi/reply/replyList/{docId}/{userId}/{replyId}")
        @Headers("mhealthkey:" + "1")
        Observable<HttpResult<ReplyList4Json.ReplyData>> queryReplyList(
                @Path("docId") String docId,
                @Path("userId") String userId,
                @Path("replyId") String replyId);

        @GET("http://api.example/zzzxyyJklApi/rest/hdDoctorManage/changeLoginStatus/{doctorId}/{status}")
        Observable<HttpResult> changeLoginStatus(@Path("doctorId") String doctorId, @Path("status") String status);

        /**
         * The prescription endpoints below take free-form body maps, except getPrescription and
         * listDataDictionary, which take one path segment.
         */
        @POST("http://api.example/hjklApi/rest/prescription/listPrescriptionDrugs")
        Observable<HttpResult<List<CommonMedicine>>> listPrescriptionDrugs(@Body Map<String, Object> params);

        @POST("http://api.example/hjklApi/rest/prescription/savePrescription")
        Observable<HttpResult<Map<String, String>>> savePrescription(@Body Map<String, Object> param);

        @GET("http://api.example/hjklApi/rest/prescription/getPrescription/{prescriptionId}")
        Observable<HttpResult<Prescription>> getPrescription(@Path("prescriptionId") String prescriptionId);

        @GET("http://api.example/hjklApi/rest/prescription/listDataDictionary/{type}")
        Observable<HttpResult<List<String>>> listDataDictionary(@Path("type") String type);

        @POST("http://api.example/hjklApi/rest/prescription/listPrescriptions")
        Observable<HttpResult<List<HistoryPresctiption>>> listPrescriptions(@Body Map<String, Object> param);

        @GET("http://api.example/zzzxyyJklApi/rest/msg/notReadMsgNum/{doctorId}/{teamId}")
        @Headers("mhealthkey:" + "1")
        Observable<HttpResult<NoMessageReadNum>> notReadMsgNum(@Path("doctorId") String doctorId, @Path("teamId") String teamId);

        /**
         * The body keys are assembled in getCompletionRateStatisticsResult from its separate
         * arguments.
         */
        @POST("http://api.example/zzzxyyJklApi/rest/completionRate/getCompletionRateStatisticsResult")
        Observable<HttpResult<CompletionRateResult>> getCompletionRateStatisticsResult(@Body Map<String, Object> param);

        @POST("http://api.example/zzzxyyJklApi/rest/completionRate/listPlans")
        Observable<HttpResult<TheFormCompletion>> listPlans(@Body FormNumCompletion formNum);

        @GET("http://api.example/zzzxyyJklApi/rest/completionRate/listTopics/{docId}/{teamId}")
        Observable<HttpResult<List<CompletionTopic>>> listTopics(@Path("docId") String docId, @Path("teamId") String teamId);

        @GET("http://api.example/zzzxyyJklApi/rest/completionRate/listForms/{topicId}/{queryFormType}")
        Observable<HttpResult<CompletionForm>> listForms(@Path("topicId") String topicId, @Path("queryFormType") String queryFormType);

        @GET("http://api.example/zzzxyyJklApi/rest/completionRate/listAllFormIds/{docId}/{teamId}/{queryFormType}")
        Observable<HttpResult<List<String>>> listAllFormIds(@Path("docId") String docId, @Path("teamId") String teamId, @Path("queryFormType") String queryFormType);

        @POST("http://api.example/zzzxyyJklApi/rest/completionRate/listPlansSelectAll")
        Observable<HttpResult<UserIdPhone>> listPlansSelectAll(@Body FormNumCompletion formNum);

    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ZzkService instance = null;
    /**
     * Built once per instance from the shared Retrofit setup; every public method below goes
     * through this proxy.
     */
    private IService iService = RetrofitManager.getInstance().create(IService.class);

    private ZzkService() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists. The
     * inner test under the class lock keeps two threads that both saw null from creating two
     * instances.
     */
    public static ZzkService getInstance() {
        if (instance == null) {
            synchronized (ZzkService.class) {
                if (instance == null) {
                    instance = new ZzkService();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the raw HttpResult without HttpResultFunc, leaving the caller to read the server's
     * status; the other HttpResult-returning wrappers in this class do the same.
     */
    public Observable<HttpResult> addFocus(String doctorId, String dossierId) {
        return observe(iService.addFocus(doctorId, dossierId));
    }

    public Observable<HttpResult> cancelFocus(String doctorId, String dossierId) {
        return observe(iService.cancelFocus(doctorId, dossierId));
    }

    public Observable<HttpResult> isAdminOrNot(String doctorId, String teamId) {
        return observe(iService.isAdminOrNot(doctorId, teamId));
    }

    /**
     * The map turns Observable<HttpResult<List<TeamMember>>> into Observable<List<TeamMember>>, so
     * subscribers receive the member list itself.
     */
    public Observable<List<TeamMember>> getDepartmentMemberInfo(String teamId, String doctorId) {
        return observe(iService.getDepartmentMemberInfo(teamId, doctorId)).map(new HttpResultFunc<>());
    }

    /**
     * Chooses the endpoint by depId. TextUtils.isEmpty is true for both null and "", so either
     * value calls listCsmMsg with 10000 rows per page and ignores msgDoctorId. Any other depId
     * calls listCsmMsgInDep with depId as teamId, msgDoctorId, and 10 rows per page. For example,
     * depId "" and pageNo 2 requests .../listCsmMsgNew/{docId}/2/10000.
     */
    public Observable<MsgInfo> listCsmMsg(String docId, String depId, String msgDoctorId, int pageNo) {
        return (TextUtils.isEmpty(depId) ? observe(iService.listCsmMsg(docId, pageNo)) : observe(iService.listCsmMsgInDep(docId, depId, msgDoctorId, pageNo))).map(new HttpResultFunc<>());
    }

    public Observable<RemindPatient> getRecheckList(Map<String, Object> params) {
        return observe(iService.getRecheckList(params)).map(new HttpResultFunc<>());
    }

    public Observable<BPTableData> getCsmPressureAndRateByTime(Map<String, Object> params) {
        return observe(iService.getCsmPressureAndRateByTime(params)).map(new HttpResultFunc<>());
    }

    public Observable<BPChartData> getCsmPressureRateLineChartData(String userId, String flag, String hasUserWriterOrNot) {
        return observe(iService.getCsmPressureRateLineChartData(userId, flag, hasUserWriterOrNot)).map(new HttpResultFunc<>());
    }

    /**
     * Sends the SaveBPAndHR object as the JSON body and returns the unmapped HttpResult.
     */
    public Observable<HttpResult> saveBPAndHR(SaveBPAndHR bpAndHR) {
        return observe(iService.saveBPAndHR(bpAndHR));
    }

    /**
     * Downloads url and saves it to the path fileName, emitting one Boolean that says whether the
     * write succeeded.
     */
    public Observable<Boolean> downloadFile(String url, final String fileName) {
        // The call is made on an IO thread, and observeOn(io) keeps the flatMap, and so the disk
        // write, off the main thread.
        return iService.download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBody, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResponseBody body) {
                        // The whole body is written here, before the inner Observable exists. A
                        // failed write therefore arrives as false through onNext, not through
                        // onError.
                        final boolean writte = writeToFile(body, new File(fileName));
                        // Wraps the precomputed result as a one-item Observable that emits it and
                        // completes.
                        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                subscriber.onNext(writte);
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies the response stream into file and returns true only if the copy, the flush and both
     * closes succeed. FileOutputStream replaces any existing content at that path.
     */
    private boolean writeToFile(ResponseBody body, File file) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // Copies in 2048-byte chunks. read may return fewer bytes than the buffer holds, so
            // only read bytes are written each pass. For a 5000-byte body delivered in full reads,
            // that is 2048, 2048 and 904, then -1 ends the loop.
            byte[] data = new byte[2048];
            int read;
            is = body.byteStream();
            os = new FileOutputStream(file);
            while ((read = is.read(data)) != -1) {
                os.write(data, 0, read);
            }
            os.flush();
            // The finally block still runs after this return, and a failing close there replaces
            // true with false.
            return true;
        } catch (IOException e) {
        } finally {
            // Closes the input before the output; if closing the input throws, the output is not
            // closed.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                // a failed close counts as a failed write
                return false;
            }
        }
        // Reached when an IOException was thrown during opening, reading or writing and both
        // closes then succeeded.
        return false;
    }

    /**
     * Not mapped, because this endpoint already returns NoReadNum rather than
     * HttpResult<NoReadNum>.
     */
    public Observable<NoReadNum> getNoReadNum(String doctorId, String teamId) {
        return observe(iService.getNoReadNum(doctorId, teamId));
    }

    /**
     * The five dossier detail calls that follow share this shape: one dcId path segment and a
     * mapped payload of its own type.
     */
    public Observable<ExaInfo> getExaInfo(String dcId) {
        return observe(iService.getExaInfo(dcId)).map(new HttpResultFunc<>());
    }

    public Observable<LisInfo> getLisInfo(String dcId) {
        return observe(iService.getLisInfo(dcId)).map(new HttpResultFunc<>());
    }

    public Observable<RisInfo> getRisInfo(String dcId) {
        return observe(iService.getRisInfo(dcId)).map(new HttpResultFunc<>());
    }

    public Observable<EmrInfo> getEmrInfo(String dcId) {
        return observe(iService.getEmrInfo(dcId)).map(new HttpResultFunc<>());
    }

    public Observable<SumInfo> getSumInfo(String dcId) {
        return observe(iService.getSumInfo(dcId)).map(new HttpResultFunc<>());
    }

    public Observable<List<BottomTopic>> getTopicList(String doctorId, String teamId) {
        return observe(iService.getTopicList(doctorId, teamId)).map(new HttpResultFunc<>());
    }

    public Observable<List<BottomForm>> getFormList(String topicId, String doctorId, String teamId) {
        return observe(iService.getFormList(topicId, doctorId, teamId)).map(new HttpResultFunc<>());
    }

    /**
     * The server returns a FormNum for the FormNum request sent as the body.
     */
    public Observable<FormNum> getFormNum(FormNum formNum) {
        return observe(iService.getFormNum(formNum)).map(new HttpResultFunc<>());
    }

    public Observable<TheForm> getTheForms(FormNum formNum) {
        return observe(iService.getTheForms(formNum)).map(new HttpResultFunc<>());
    }

    public Observable<UserIdPhone> queryingAllUsers(FormNum formNum) {
        return observe(iService.queryingAllUsers(formNum)).map(new HttpResultFunc<>());
    }

    public Observable<List<OfficeOrder>> getOrders(String doctorId) {
        return observe(iService.getOrders(doctorId)).map(new HttpResultFunc<>());
    }

    public Observable<List<Consult>> getOrderDetail(String orderNo) {
        return observe(iService.getOrderDetail(orderNo)).map(new HttpResultFunc<>());
    }

    public Observable<Map<String, Integer>> getUnHandledOrders(String doctorId) {
        return observe(iService.getUnHandledOrders(doctorId)).map(new HttpResultFunc<>());
    }

    public Observable<HttpResult> sendAdvReply(OrderReply orderReply) {
        return observe(iService.sendAdvReply(orderReply));
    }

    /**
     * Uploads each path in photos as one multipart part, keyed by position so that duplicate file
     * names still get distinct entries in the map.
     */
    public Observable<List<File4Json.FileInfo>> uploadFile(String businessType, String businessId, String... photos) {
        Map<String, RequestBody> fileUploads = new HashMap<>();
        for (int i = 0; i < photos.length; i++) {
            // The File is only wrapped here; the bytes are read when Retrofit writes the request
            // body.
            File file = new File(photos[i]);
            // The part's content type is set to multipart/form-data for every file, whatever its
            // extension.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // the part name carries the file name into the Content-Disposition header
            fileUploads.put("file" + i + "\"; filename=\"" + file.getName(), requestBody);
        }
        // With an empty photos array the map is empty and the request goes out with only the query
        // parameters.
        return observe(iService.uploadFile(businessType, businessId, fileUploads)).map(new HttpResultFunc<>());
    }

    public Observable<PhotoTextStatus> getPhotoTextStatus(String doctorId) {
        return observe(iService.getPhotoTextStatus(doctorId)).map(new HttpResultFunc<>());
    }

    /**
     * activeFlag and serviceCost below are sent as path strings exactly as given; no format is
     * checked here.
     */
    public Observable<HttpResult> updatePhotoTextServiceActiveFlag(String serviceId, String activeFlag) {
        return observe(iService.updatePhotoTextServiceActiveFlag(serviceId, activeFlag));
    }

    public Observable<HttpResult> updatePhotoTextServiceCost(String serviceId, String serviceCost) {
        return observe(iService.updatePhotoTextServiceCost(serviceId, serviceCost));
    }

    public Observable<HttpResult> openPhotoTextService(String doctorId, String serviceCost) {
        return observe(iService.openPhotoTextService(doctorId, serviceCost));
    }

    public Observable<MsgLogStatus> getMsgLogStatus(MsgLog msgLog) {
        return observe(iService.getMsgLogStatus(msgLog)).map(new HttpResultFunc<>());
    }

    public Observable<List<XuanJiao>> getXuanJiaoList(String teamId, String doctorId) {
        return observe(iService.getXuanJiaoList(teamId, doctorId)).map(new HttpResultFunc<>());
    }

    /**
     * userId is sent as the doctorId path segment and msgSource as the teamId query parameter.
     */
    public Observable<AddDossier> getDossier(String userId, String msgSource) {
        return observe(iService.getDossier(userId, msgSource)).map(new HttpResultFunc<AddDossier>());
    }

    /**
     * The arguments fill the path in order: docId as doctorId, value as doctorName, then uuid and
     * id as fileId.
     */
    public Observable<Map<String, String>> saveDocAttach(String docId, String value, String uuid, String id) {
        return observe(iService.saveDocAttach(docId, value, uuid, id)).map(new HttpResultFunc<Map<String, String>>());
    }

    public Observable<HttpResult> delDocAttach(String docAttachId) {
        return observe(iService.delDocAttach(docAttachId));
    }

    /**
     * The page size is fixed at 10000 per request; only docId and pageNum come from the caller.
     */
    public Observable<AbnormalEntity> listAbnormalReminders(final String docId, final int pageNum) {
        return observe(iService.listAbnormalReminders(docId, pageNum, 10000)).map(new HttpResultFunc<AbnormalEntity>());
    }

    public Observable<HttpResult> setAbnormalReminderCsmMsgRead(String userId, String docId) {
        return observe(iService.setAbnormalReminderCsmMsgRead(userId, docId));
    }

    /**
     * Builds the search body with fixed paging, page 1 and 10000 rows, so one call returns up to
     * 10000 matches for this user.
     */
    public Observable<SingleReplySearchData> findUserReplyByKeyWord(String doctorId, String sendString, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("keyWord", sendString);
        params.put("userId", userId);
        params.put("pageNo", 1);
        params.put("pageSize", 10000);

        return observe(iService.findUserReplyByKeyWord(params)).map(new HttpResultFunc<SingleReplySearchData>());
    }

    /**
     * Unlike the single-user search, no paging or userId keys are sent, only doctor and keyword.
     */
    public Observable<TeamReplySearchData> findAllReplyByKeyWord(String doctorId, String sendString) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("keyWord", sendString);
        return observe(iService.findAllReplyByKeyWord(params)).map(new HttpResultFunc<TeamReplySearchData>());
    }

    public Observable<HttpResult> updateCsmMsgRead(String userId, String docId) {
        return observe(iService.updateCsmMsgRead(userId, docId));
    }

    /**
     * A null replyId becomes "", which leaves the last path segment empty (…/{userId}/). Any other
     * value, including "", is passed unchanged.
     */
    public Observable<ReplyList4Json.ReplyData> queryReplyList(String docId, String userId, String replyId) {
        String string = replyId == null ? "" : replyId;
        return observe(iService.queryReplyList(docId, userId, string)).map(new HttpResultFunc<ReplyList4Json.ReplyData>());
    }

    public Observable<HttpResult> changeLoginStatus(String doctorId, String status) {
        return observe(iService.changeLoginStatus(doctorId, status));
    }

    /**
     * name and type are put into the body as given, null included; no filtering is done here.
     */
    public Observable<List<CommonMedicine>> getListPrescriptionDrugs(String name, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("type", type);
        return observe(iService.listPrescriptionDrugs(params)).map(new HttpResultFunc<List<CommonMedicine>>());
    }

    /**
     * The response payload is a string map, passed on after mapping.
     */
    public Observable<Map<String, String>> savePrescription(Map<String, Object> params) {
        return observe(iService.savePrescription(params)).map(new HttpResultFunc<Map<String, String>>());
    }

    public Observable<Prescription> getPrescription(String prescriptionId) {
        return observe(iService.getPrescription(prescriptionId)).map(new HttpResultFunc<Prescription>());
    }

    public Observable<List<String>> listDataDictionary(String type) {
        return observe(iService.listDataDictionary(type)).map(new HttpResultFunc<List<String>>());
    }

    public Observable<List<HistoryPresctiption>> listPrescriptions(Map<String, Object> params) {
        return observe(iService.listPrescriptions(params)).map(new HttpResultFunc<List<HistoryPresctiption>>());
    }

    /**
     * The doctorId parameter is final but is only passed through.
     */
    public Observable<NoMessageReadNum> notReadMsgNum(final String doctorId, String teamId) {
        return observe(iService.notReadMsgNum(doctorId, teamId)).map(new HttpResultFunc<NoMessageReadNum>());
    }

    /**
     * Renames the arguments to the body keys the endpoint reads. usertimeStar and usertimeEnd
     * become fillOutStartDate and fillOutEndDate, hospitalDateStar and hospitalDateEnd become
     * leaveHospitalStartDate and leaveHospitalEndDate, and formTypeBtnId becomes queryFormType.
     * formIds is placed as the list object itself, and null arguments are still put as keys.
     */
    public Observable<CompletionRateResult> getCompletionRateStatisticsResult(List<String> formIds, String usertimeStar, String usertimeEnd, String hospitalDateStar, String hospitalDateEnd, String formTypeBtnId, String docId, String teamId) {
        Map<String, Object> params = new HashMap<>();
        params.put("formIds", formIds);
        params.put("fillOutStartDate", usertimeStar);
        params.put("fillOutEndDate", usertimeEnd);
        params.put("leaveHospitalStartDate", hospitalDateStar);
        params.put("leaveHospitalEndDate", hospitalDateEnd);
        params.put("queryFormType", formTypeBtnId);
        params.put("docId", docId);
        params.put("teamId", teamId);
        return observe(iService.getCompletionRateStatisticsResult(params)).map(new HttpResultFunc<CompletionRateResult>());
    }

    /**
     * The FormNumCompletion object is the whole JSON body; listPlansSelectAll below sends the same
     * type to a different endpoint and gets a UserIdPhone back.
     */
    public Observable<TheFormCompletion> listPlans(FormNumCompletion formNum) {
        return observe(iService.listPlans(formNum)).map(new HttpResultFunc<TheFormCompletion>());
    }

    public Observable<List<CompletionTopic>> listTopics(String docId, String teamId) {
        return observe(iService.listTopics(docId, teamId)).map(new HttpResultFunc<List<CompletionTopic>>());
    }

    public Observable<CompletionForm> listForms(String topicId, String queryFormType) {
        return observe(iService.listForms(topicId, queryFormType)).map(new HttpResultFunc<CompletionForm>());
    }

    /**
     * Returns only form id strings for the doctor, team and form type, for example to feed the
     * formIds of a completion-rate request.
     */
    public Observable<List<String>> listAllFormIds(String docId, String teamId, String queryFormType){
        return observe(iService.listAllFormIds(docId, teamId, queryFormType)).map(new HttpResultFunc<List<String>>());
    }

    /**
     * Same body type as listPlans, but the payload is a UserIdPhone rather than a page of plans.
     */
    public Observable<UserIdPhone> listPlansSelectAll(FormNumCompletion for2Mum){
        return observe(iService.listPlansSelectAll(for2Mum)).map(new HttpResultFunc<UserIdPhone>());
    }

}
