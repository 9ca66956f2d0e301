/*
 * Wraps the server calls for doctor groups, experts, chat messages, medical-record search and
 * topic-based special classes. A lazily built single instance holds a Retrofit proxy of IService,
 * and each public method forwards to one proxy method and passes the result through the inherited
 * observe. Where the response carries data, the method maps HttpResult<T> to T with
 * HttpResultFunc; calls that only report an outcome return the raw HttpResult. Several methods
 * build the request map themselves, filling in fixed flags and the current team or doctor read
 * from MyApplication at call time, so callers pass only the changing values.
 */
package com.fenrivan.followup.api;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.entity.ChatMessage;
import com.fenrivan.followup.entity.ChatMessageReq;
import com.fenrivan.followup.entity.CreateGroup;
import com.fenrivan.followup.entity.GroupDoctorAndExpert;
import com.fenrivan.followup.entity.GroupInfo;
import com.fenrivan.followup.entity.MedicalRecord;
import com.fenrivan.followup.entity.MessageListItem;
import com.fenrivan.followup.entity.MsgInfo;
import com.fenrivan.followup.entity.classes.ChatMembers;
import com.fenrivan.followup.entity.classes.ChatPatient;
import com.fenrivan.followup.entity.classes.CreateGroupNew;
import com.fenrivan.followup.entity.classes.DoctorRole;
import com.fenrivan.followup.entity.classes.GetForms;
import com.fenrivan.followup.entity.classes.PatientSelectBean;
import com.fenrivan.followup.entity.classes.Topic;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.HttpResultFunc;
import com.fenrivan.followup.zzk.http.RetrofitManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * zzzxyyJklApi
 * Api请求类
 * 使用单例模式
 */

public class JklApi extends BaseApi {
    /**
     * Null until the first getIns call; afterwards every caller gets this same object.
     */
    private static JklApi instance = null;

    public static JklApi getIns() {
        if (instance == null) {
            synchronized (JklApi.class) {
                // Second check under the class lock stops a thread that waited on the lock from
                // building a second instance.
                if (instance == null) {
                    instance = new JklApi();
                }
            }
        }
        return instance;
    }

    private IService iService;

    private JklApi() {
        // Only getIns reaches this private constructor, so one proxy serves every request of this
        // class.
        iService = RetrofitManager.getInstance().create(IService.class);
    }

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
                        -👑- 专家模块 -👑-
    ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    // 获取专家列表
    public Observable<GroupDoctorAndExpert> getExperts(Map<String, String> params) {
        // The caller's map is posted as the body unchanged; the explicit type argument only fixes
        // what HttpResultFunc emits.
        return observe(iService.getExperts(params)).map(new HttpResultFunc<GroupDoctorAndExpert>());
    }

    // 搜索专家列表
    public Observable<GroupDoctorAndExpert> searchExpert(Map<String, String> params)
    {
        // Same response type as getExperts, but posted to the searchDoctors endpoint with the
        // caller's map as body.
        return observe( iService.searchExperts( params ) ).map( new HttpResultFunc<GroupDoctorAndExpert>() );
    }

    // 添加或删除专科团组好友
    public Observable<HttpResult> addOrDeleteFriend(String doctor_id, String expertId, String type)
    {
        // The three strings fill the doctorId, friendId and type path segments in that order; one
        // endpoint serves both actions, told apart by the type segment, and the raw HttpResult is
        // returned for the caller to check.
        return observe(iService.addOrDeleteFriend(doctor_id, expertId, type));
    }

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
                        -🔭- 医信模块 -🔭-
    ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/
    // 创建群组
    public Observable<String> createGroup(CreateGroup params) {
        // Posts a CreateGroup body to the hdDoctorManage endpoint; the reply is unwrapped to a
        // String.
        return observe(iService.createGroup(params)).map(new HttpResultFunc<>());
    }

    // 创建群组 新
    public Observable<String> createGroupNew(CreateGroupNew params) {
        // Differs from createGroup in both the request class and the endpoint, which sits under
        // specialClass, yet it also yields a String.
        return observe(iService.createGroupNew(params)).map(new HttpResultFunc<>());
    }

    public Observable<String> sendMessage(ChatMessageReq params)
    {
        // The request object is sent as the body unchanged, and the reply is unwrapped to a
        // String.
        return observe( iService.sendMessage( params ) ).map( new HttpResultFunc<>() );
    }
    // 查询医生聊天的消息列表
    public Observable<List<MessageListItem>> findDoctorMsgList(String doctor_id)
    {
        // doctor_id fills the {doctorId} path segment; the reply is unwrapped to the list of
        // message items.
        return observe( iService.findDoctorMsgList( doctor_id ) ).map( new HttpResultFunc<>() );
    }

    // 对话连接
    public Observable<HttpResult> buildDoconnect(String doctor_id, String target_id, String type, String category)
    {
        // Four path segments in the order doctorId, targetId, type, category; nothing is
        // unwrapped, so callers read the HttpResult.
        return observe(iService.buildDoconnect(doctor_id, target_id, type, category));
    }

    // 加载聊天记录
    public Observable<List<ChatMessage>> findChatDetail(String doctor_id, String target_id, String type)
    {
        // Here HttpResultFunc is applied to the proxy's Observable before observe wraps it, the
        // reverse of most methods here; the emitted List type is the same either way.
        return observe(
                iService.findChatDetail( doctor_id, target_id, type ).map( new HttpResultFunc<>() ) );
    }

    // 群组成员
    public Observable<List<GroupInfo>> findGroupMemberList(String groupId, String doctor_id)
    {
        // Follows the same order as findChatDetail: mapped first, then passed to observe.
        return observe(
                iService.findGroupMemberList( groupId, doctor_id ).map( new HttpResultFunc<>() ) );
    }

    // 病历档案 群功能
    public Observable<MedicalRecord> listGroupDossier(String keyWord)
    {
        // The request body is built here rather than by the caller, so only the search keyword
        // varies between calls.
        Map<String, String> params = new HashMap<>();
        // topicId 1, userType 0 and searchFlag all are sent on every call; only keyWord comes from
        // the argument.
        params.put( "topicId", "1" );
        params.put( "userType", "0" );
        params.put( "keyWord", keyWord );
        params.put( "searchFlag", "all" );
        // Team and doctor ids are read from the application object when the call is made, so a
        // change of current doctor or team applies from the next call on.
        params.put( "teamId", MyApplication.getInstance().getCurrentTeamId() );
        params.put( "doctorId", MyApplication.getInstance().getCurrDoctorICare().doctor_id );

        return observe( iService.listGroupDossier( params ) ).map( new HttpResultFunc<>() );
    }

    // 删除群成员
    public Observable<HttpResult> deleteGroupMember(String groupId, String doctorId)
    {
        // Deleting and adding share the addOrDeleteGroupMember endpoint; both send isManager 0 and
        // isTop 0.
        Map<String, String> params = new HashMap<>();
        params.put( "groupId", groupId );
        params.put( "doctorId", doctorId );
        params.put( "isManager", "0" );
        params.put( "isTop", "0" );
        // type 0 here versus 1 in addGroupMember is the only field that tells the two requests
        // apart.
        params.put( "type", "0" );
        return observe( iService.addOrDeleteGroupMember( params ) );
    }

    /**
     * 添加群成员
     */
    public Observable<HttpResult> addGroupMember(String groupId, String doctorId, String userType)
    {
        Map<String, String> params = new HashMap<>();
        params.put( "groupId", groupId );
        params.put( "doctorId", doctorId );
        params.put( "isManager", "0" );
        params.put( "isTop", "0" );
        // Unlike deleteGroupMember, this body also carries userType from the caller.
        params.put( "userType", userType );
        params.put( "type", "1" );
        return observe( iService.addOrDeleteGroupMember( params ) );
    }

    // 查询群成员外的专家
    public Observable<List<GroupDoctorAndExpert.Friend>> findNoGroupMembers(String groupId, String searchName)
    {
        Map<String, String> params = new HashMap<>();
        params.put( "groupId", groupId );
        // The search runs as the current doctor from MyApplication, not a caller-given doctor;
        // only groupId and keyWord come from the arguments.
        params.put( "doctorId", MyApplication.getInstance().getCurrDoctorICare().doctor_id );
        params.put( "keyWord", searchName );
        return observe( iService.findNoGroupMembers(params) ).map( new HttpResultFunc<>() );
    }

    // 修改群组名称
    public Observable<HttpResult> modifyDoctorGroup(String group_id, String newName)
    {
        Map<String, String> params = new HashMap<>();
        params.put( "groupId", group_id );
        // The current doctor's id is sent with the group id and new name.
        params.put( "doctorId", MyApplication.getInstance().getCurrDoctorICare().doctor_id );
        params.put( "groupName", newName );
        return observe( iService.modifyDoctorGroup( params ) );
    }

    // 通讯录
    public Observable<MsgInfo> listCsmMsg(String doctorId)
    {
        // Requests page 1 with page size 9999, so one call fetches up to 9999 entries and no
        // further paging is done here.
        return observe( iService.listCsmMsg( doctorId, 1, 9999 ) ).map( new HttpResultFunc<>() );
    }

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
                        -🗨️- 特聊模块 -🗨️-
    ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    // 根据医生id 查询医生权限
    public Observable<DoctorRole> getDoctorRole(String doctor_id)
    {
        // doctor_id fills the {doctorId} path segment; the reply is unwrapped to a single
        // DoctorRole.
        return observe( iService.getDoctorRole( doctor_id ) ).map( new HttpResultFunc<>() );
    }

    // 获取该医生所在科室的topic 主题
    public Observable<List<Topic>> getListTopics(String doctor_id, String team_code)
    {
        // team_code fills the {teamId} path segment and doctor_id the {docId} segment.
        return observe( iService.getListTopics( doctor_id, team_code ) ).map( new HttpResultFunc<>() );
    }
    // 通过主题id 查询病人
    public Observable<List<PatientSelectBean>> getUserInfoByTopicId(String topic_id, String doctor_id, String team_code)
    {
        // Path segments run topicId, doctorId, teamId, the same order as the arguments.
        return observe( iService.getUserInfoByTopicId( topic_id, doctor_id, team_code ) ).map( new HttpResultFunc<>() );
    }
        // 查询聊天成员
    public Observable<ChatMembers> getSpecialClassList(String class_id)
    {
        // class_id fills the {groupId} segment; the reply is one ChatMembers object.
        return observe( iService.getSpecialClassList( class_id ) ).map( new HttpResultFunc<>() );
    }

    /**
     *  查询该主题的表单
     */
    public Observable<GetForms> queryFormByTopic(@Path("topicId") String topicId) {
        // topicId fills the {topicId} segment of the proxy call, and the reply is unwrapped to a
        // GetForms object.
        return observe(iService.queryFormByTopic(topicId)).map(new HttpResultFunc<>());
    }

    /**
     *  生成计划
     */
    public Observable<HttpResult> generationPlan(@Body Map<String, String> map) {
        // The map is forwarded unchanged as the body and the raw HttpResult returned; its endpoint
        // sits under a different service path from the rest of this class.
        return observe(iService.generationPlan(map));
    }
        // 查询群成员
    public Observable<List<ChatPatient>> getSpecialClassUserList(String class_id)
    {
        // Uses the same {groupId} segment as getSpecialClassList but unwraps to a list of
        // ChatPatient entries.
        return observe( iService.getSpecialClassUserList( class_id ) ).map( new HttpResultFunc<>() );
    }

    // 变更监测状态
    public Observable<List<String>> updateMonitorFlag(@Body Map<String, String> map) {
        // The body map is passed unchanged, and the reply is unwrapped to a list of strings.
        return observe(iService.updateMonitorFlag(map)).map(new HttpResultFunc<>());
    }

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
                                🔵以下为Api接口
    ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    interface IService
    {
        /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑
                                  🔵以下为Api接口列表
        ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/

        @POST("http://followup-api.example/zzzxyyJklApi/rest/doctorGroup/listGroupDoctor")
        Observable<HttpResult<GroupDoctorAndExpert>> getExperts(@Body Map<String, String> params);

        /**
         * Posts to searchDoctors while getExperts posts to listGroupDoctor; both reply with
         * GroupDoctorAndExpert.
         */
        @POST("http://followup-api.example/zzzxyyJklApi/rest/doctorGroup/searchDoctors")
        Observable<HttpResult<GroupDoctorAndExpert>> searchExperts( @Body Map<String, String> params );

        @GET( "http://followup-api.example/zzzxyyJklApi/rest/hdDoctorManage/addOrDeleteFriend/{doctorId}/{friendId}/{type}" )
        Observable<HttpResult> addOrDeleteFriend( @Path( "doctorId" ) String doctorId,
                                                  @Path( "friendId" ) String friendId,
                                                  @Path( "type" ) String type );

        /**
         * Each annotation holds a full address, so Retrofit uses it in place of any base URL on
         * the shared Retrofit object.
         */
        @POST("http://followup-api.example/zzzxyyJklApi/rest/hdDoctorManage/addDoctorGroup")
        Observable<HttpResult<String>> createGroup(@Body CreateGroup params);

        @POST("http://followup-api.example/zzzxyyJklApi/rest/specialClass/addDoctorGroup")
        Observable<HttpResult<String>> createGroupNew(@Body CreateGroupNew params);

        @POST("http://followup-api.example/zzzxyyJklApi/rest/hdDoctorManage/sendMessage")
        Observable<HttpResult<String>> sendMessage( @Body ChatMessageReq params );

        @GET("http://followup-api.example/zzzxyyJklApi/rest/hdDoctorManage/findDoctorMsgList/{doctorId}")
        Observable<HttpResult<List<MessageListItem>>> findDoctorMsgList(@Path("doctorId") String doctorId);

        /**
         * Declared without a type argument on HttpResult, so the public wrapper cannot unwrap data
         * and returns it whole.
         */
        @GET("http://followup-api.example/zzzxyyJklApi/rest/hdDoctorManage/buildDoconnect/{doctorId}/{targetId}/{type}/{category}")
        Observable<HttpResult> buildDoconnect( @Path("doctorId") String doctorId, @Path("targetId") String targetId,
                                               @Path("type") String type, @Path("category") String category );

        /**
         * The trailing 1/9999 in the path fixes page number and page size; only the first three
         * segments come from arguments.
         */
        @GET("http://followup-api.example/zzzxyyJklApi/rest/hdDoctorManage/findChatDetail/{doctorId}/{targetId}/{type}/1/9999")
        Observable<HttpResult<List<ChatMessage>>> findChatDetail(@Path("doctorId") String doctorId, @Path("targetId") String targetId,
                                                                 @Path("type") String type);

        @GET("http://followup-api.example/zzzxyyJklApi/rest/hdDoctorManage/findGroupMemberList/{groupId}/{doctorId}")
        Observable<HttpResult<List<GroupInfo>>> findGroupMemberList(@Path("groupId") String groupId, @Path("doctorId") String doctorId);

        /**
         * Returns a bare HttpResult, so modifyDoctorGroup passes the outcome through without
         * unwrapping.
         */
        @POST("http://followup-api.example/zzzxyyJklApi/rest/hdDoctorManage/modifyDoctorGroup")
        Observable<HttpResult> modifyDoctorGroup( @Body Map<String,String> params);

        @POST("http://followup-api.example/zzzxyyJklApi/rest/dossier/listGroupDossier")
        Observable<HttpResult<MedicalRecord>> listGroupDossier( @Body Map<String, String> params );

        /**
         * Shared by deleteGroupMember and addGroupMember; the type entry of the body tells the two
         * apart.
         */
        @POST("http://followup-api.example/zzzxyyJklApi/rest/hdDoctorManage/addOrDeleteGroupMember")
        Observable<HttpResult> addOrDeleteGroupMember( @Body Map<String,String> params);

        /**
         * The reply is a list of the nested GroupDoctorAndExpert.Friend type, unwrapped as is by
         * findNoGroupMembers.
         */
        @POST("http://followup-api.example/zzzxyyJklApi/rest/hdDoctorManage/findNoGroupMembers")
        Observable<HttpResult<List<GroupDoctorAndExpert.Friend>>> findNoGroupMembers( @Body Map<String,String> params);

        /**
         * pageNo and pageSize are ints, written into the path as their decimal text.
         */
        @GET("http://followup-api.example/zzzxyyJklApi/rest/msg/listCsmMsg/{doctorId}/{pageNo}/{pageSize}")
        Observable<HttpResult<MsgInfo>> listCsmMsg(@Path("doctorId") String doctorId,
                                                   @Path("pageNo") int pageNo,
                                                   @Path("pageSize") int pageSize);
        // 根据doctorId查询权限
        @GET("http://followup-api.example/zzzxyyJklApi/rest/specialClass/getDoctorRole/{doctorId}")
        Observable<HttpResult<DoctorRole>> getDoctorRole(@Path("doctorId") String doctor_id);

        // 获取该医生所在科室的topic 主题
        @GET("http://followup-api.example/zzzxyyJklApi/rest/specialClass/getListTopics/{docId}/{teamId}")
        Observable<HttpResult<List<Topic>>> getListTopics(@Path("docId") String doctor_id, @Path("teamId") String team_code);

        // 通过主题id 查询病人
        @GET("http://followup-api.example/zzzxyyJklApi/rest/specialClass/getUserInfoByTopicId/{topicId}/{doctorId}/{teamId}")
        Observable<HttpResult<List<PatientSelectBean>>> getUserInfoByTopicId(@Path("topicId") String topic_id, @Path("doctorId") String doctor_id, @Path("teamId") String team_code);

        // 查询聊天成员
        @GET("http://followup-api.example/zzzxyyJklApi/rest/specialClass/getSpecialClassList/{groupId}")
        Observable<HttpResult<ChatMembers>> getSpecialClassList(@Path("groupId") String class_id);

        // 查询群成员
        @GET("http://followup-api.example/zzzxyyJklApi/rest/specialClass/getSpecialClassUserList/{groupId}")
        Observable<HttpResult<List<ChatPatient>>> getSpecialClassUserList(@Path("groupId") String class_id);

        // 变更监测状态
        @POST("http://followup-api.example/zzzxyyJklApi/rest/specialClass/updateMonitorFlag")
        Observable<HttpResult<List<String>>> updateMonitorFlag(@Body Map<String, String> map);

        /**
         *  查询该主题的表单
         */
        @GET("http://followup-api.example/zzzxyyJklApi/rest/specialClass/queryFormByTopic/{topicId}")
        Observable<HttpResult<GetForms>> queryFormByTopic(@Path("topicId") String topicId);

        /**
         *  生成计划
         */
        @POST("http://followup-api.example/csmz/dhccApi/plan/generationPlan")
        Observable<HttpResult> generationPlan(@Body Map<String, String> map);

        /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑
                                  🔵以上为Api接口列表
        ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    }
}
