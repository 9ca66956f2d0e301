package com.fenrivan.followup.entity;

/**
 * ID枚举
 */
public interface UMengEvent {


    /**
     * 当前沟通组
     */
    String TEAM_MSG = "team_msg";
    /**
     * 全部沟通组
     */
    String MSG = "msg";
    /**
     * 互动随访
     */
    String FOLLOWUP = "followup";
    /**
     * 工作 待办
     */
    String TODO = "todo";
    /**
     * 工作 大量问卷
     */
    String MASS_LOG = "mass_log";
    /**
     * 工作 余额
     */
    String BALANCE = "balance";
    /**
     * 工作 诊疗记录
     */
    String LOG_QUERY = "log_query";
    /**
     * 工作 数据统计
     */
    String STATISTICS = "statistics";
    /**
     * 首页更多 日历
     */
    String MORE = "more";

    /**
     * 首页更多 日历 复诊提醒
     */
    String REVIEW_REMIND = "review_remind";
    /**
     * 首页更多 日历 异常提醒
     */
    String ABNORMAL = "more_reminder";
    /**
     * 首页更多 日历 消息
     */
    String MESSAGE = "message";
    /**
     * 首页更多 我的地址簿-医生通讯录
     */
    String ADDRESS = "address_book";
    /**
     * 首页更多 设置
     */
    String SETTING = "setting";
    /**
     * 首页更多 二维码 订阅
     */
    String QR_CODE = "qr_code";
    /**
     * 首页更多 短信对话
     */
    String SMS = "sms";


    /**
     * 病历档案 TAB
     */
    String FOLLOW_UP_USER_INFOR = "follow_up_user_infor";
    /**
     * 病程档案 TAB
     */
    String COURSE_USER_INFOR = "course_user_infor";
    /**
     * 病程档案 病程解析
     */
    String COURSE_OF_DISEASE = "course_of_disease";
    /**
     * 病程档案 就诊记录
     */
    String COURSE_VISITING = "course_visiting";
    /**
     * 病程档案 留言
     */
    String LEAVE_MSG = "leave_msg";
    /**
     * 病程档案 添加病程
     */
    String ADD_COURSE = "add_course";
    /**
     * 病程档案 添加病程 拍照
     */
    String COURSE_ADD_TAKE_PHOTO = "course_add_take_photo";
    /**
     * 病程档案 添加病程 照片
     */
    String COURSE_ADD_NATIVE_PHOTO = "course_add_native_photo";
    /**
     * 病程档案 添加病程 录音
     */
    String COURSE_ADD_RECORD = "course_add_record";
    /**
     * 病程档案 添加病程 常用语
     */
    String COURSE_ADD_COMMON_TITLE = "course_add_common_title";
    /**
     * 病程档案 添加病程 保存
     */
    String COURSE_ADD_SAVE = "course_add_save";
    /**
     * 随访档案 TAB
     */
    String FOLLOW_UP_VISITING = "follow_up_visiting";
    /**
     * 随访档案 表格
     */
    String FOLLOW_UP_FORM = "follow_up_form";
    /**
     * 随访档案 随访安排
     */
    String ADD_PLAN = "add_plan";
    /**
     * 随访家档案 就诊提醒
     */
    String FOLLOW_UP_ALL_PLANS = "follow_up_all_plans";
    /**
     * 大量问卷 单条或者多条
     */
    String STATISTICS_MASS = "statistics_mass";
    /**
     * 大量问卷 按照问卷组
     */
    String STATISTICS_QUERY = "statistics_query";
    /**
     * 大量问卷 未完成率
     */
    String STATISTICS_UNFINISHED = "statistics_unfinished";
    /**
     * 大量问卷 完成率
     */
    String STATISTICS_FINISHED = "statistics_finished";


    /**
     * 申请电子病历 病程档案tab 页面
     */
    String MEDICAL_RECORD_PHONE_DONE = "medical_record_photo_done";
    /**
     * 申请电子病历 病程档案tab 页面
     */
    String MEDICAL_RECORD_TEXT_DONE = "medical_record_text_done";
    /**
     * 申请电子病历 病程档案tab 页面 完成 图像
     */
    String MEDICAL_RECORD_PHONE_DONE_SAVE = "medical_record_photo_done_save";
    /**
     * 申请电子病历 病程档案tab 页面 完成 文本
     */
    String MEDICAL_RECORD_TEXT_DONE_SAVE = "medical_record_text_done_save";

    /**
     * 查询项目 全部  etc
     */
    String MAIN_SERARCH_ITEM_ALL = "main_search_item_all";
    /**
     * 查询项目 加入病人组日期  etc
     */
    String MAIN_SERARCH_ITEM_IN_GROUP_DATE = "main_search_item_in_group_date";
    /**
     * 查询项目 性别
     */
    String MAIN_SERARCH_ITEM_SEX = "main_search_item_sex";
    /**
     * 查询项目 入院日期
     */
    String MAIN_SERARCH_ITEM_IN_HOSPITAL_DATE = "main_search_item_in_hospital_date";
    /**
     * 查询项目 出院日期
     */
    String MAIN_SERARCH_ITEM_OUT_HOSPITAL_DATE = "main_search_item_out_hospital_date";
    /**
     * 查询项目 出院科室
     */
    String MAIN_SERARCH_ITEM_OUT_DOCTOR = "main_search_item_out_doctor";
    /**
     * 查询项目 出院病区
     */
    String MAIN_SERARCH_ITEM_OUT_BED = "main_search_item_out_bed";
    /**
     * 查询项目 末次随访日期
     */
    String MAIN_SERARCH_ITEM_DONE_DATE = "main_search_item_done_date";
    /**
     * 查询项目 下次随访日期
     */
    String MAIN_SERARCH_ITEM_COURSE_DATE = "main_search_item_coures_date";

    /**
     * 长按病人 随访 按钮
     */
    String MAIN_PATIENT_FLLOWUP = "main_pateint_follow_up";
    /**
     * 长按病人 随访 分类选择
     */
    String MAIN_PATIENT_TYPE = "main_pateint_type";
    /**
     * The suffixes 1, 2 and 0 pair with the in, out and all categories; keep the pairing when
     * adding a category.
     */
    String MAIN_PATIENT_TYPE_IN = "main_pateint_type_1";
    String MAIN_PATIENT_TYPE_OUT = "main_pateint_type_2";
    String MAIN_PATIENT_TYPE_ALL = "main_pateint_type_0";
    /**
     * 长按病人 随访 病人分组选择
     */
    String MAIN_FOLLOW_UP_GROUP_ITEM = "main_follow_up_group_item";
    /**
     * 长按病人 随访 最近就诊记录
     */
    String MAIN_PATIENT_VISITING_RECORD = "main_pateint_visiting_record";
    /**
     * 发送消息 确认
     */
    String MAIN_SEND_MESSAGE_CONFIRM = "main_send_message_confirm";
    /**
     * "CONGTENT" is the spelling of these field names, while their values say "content". Code
     * refers to the names, so renaming them breaks callers.
     */
    String MAIN_SEND_MESSAGE_CONGTENT_COMMON_TEMPLATE = "main_send_message_content_common_template";
    String MAIN_SEND_MESSAGE_CONGTENT_INSERT_LINK = "main_send_message_content_insert_link";
    String MAIN_SEND_MESSAGE_CONGTENT_INSERT_TEMPLATE = "main_send_message_content_insert_template";
    String MAIN_SEND_MESSAGE_CONGTENT_SEND = "main_send_message_content_send";
    /**
     * The field names say SERARCH, while the value is "main_search".
     */
    String MAIN_SERARCH = "main_search";

    String ADD_BLOOD_PRESSURE = "add_blood_pressure";
    String ADD_CONTENT = "add_content";
    String ADD_DOSSIER = "add_dossier";
    String CONSULTING_ROOM = "consulting_room";
    String DOSSIER = "dossier";
    String DS_COMPLETIONRATESEARCH = "ds_completionRateSearch";
    String ORDER = "order";
    String SEND_MSG = "send_msg";
    String SHARE = "share";
}
