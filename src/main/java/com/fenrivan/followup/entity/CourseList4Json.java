/*
 * Models a patient's course record response: DataBean holds the dossier summary and a list of
 * DcBean date groups, each with its DcListBean entries. In the sample an entry's flag (MEDICAL,
 * TEXT_TEMPLATE, CHECK) goes with which optional parts it carries: an attachment list, a medicine
 * list, admission, discharge or physical maps, or a plan list. DcListBean implements
 * MultiItemEntity with a fixed type of 1, so entries can feed a multi-type adapter. MedList,
 * AttList, InMap, LeaveMap and InsMap pin a serialVersionUID so their serialized form stays
 * readable.
 */
package com.fenrivan.followup.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CourseList4Json extends BaseBeanMy {
    public DataBean data;

    public CourseList4Json(boolean success, String msg) {
        super(success, msg);
    }

    /**
     * Top of the data payload; dc keeps the order the server sends and is null when missing.
     */
    public static class DataBean {
        public List<DcBean> dc;
        public DossierBean dossier;

        /**
         * One date group: in the sample dcDate is a yyyy-MM-dd day string and dcList holds that
         * day's entries, whose happening_date adds the time.
         */
        public static class DcBean {
            /**
             * dcDate : 2018-06-24
             * dcList : [{"type_id":"0","name":"询证会诊","flag":"MEDICAL","common_type_id":"0","happening_date":"2018-06-24 08:23","creater_flag":1,"attList":[{"uuid":"1a8c2f0b4a0a4724a7a8d616fe527c49","content_type":"CORR.MEDICAL","dcName":"阿莫西林片0.5*24片/盒","addDate":"200"}]},{"type_id":"22","name":"化疗前评估","flag":"TEXT_TEMPLATE","common_type_id":"0","happening_date":"2018-06-24 08:22","creater_flag":1,"medList":[{"uuid":"4512b655-ea6f-4d7a-95ae-7ee7f1f12c3e","hisMedicineId":"KS-2018011010400294","medicineName":"", "medicineFreq":"", "medicineDosage":"", "medicinePhdur":"阿莫西林片0.5*24片/盒","medicineInst":"200","success":true},{"uuid":"4512b655-ea6f-4d7a-95ae-7ee7f1f12c3e","hisMedicineId":"KS-2018011010400294","medicineName":"", "medicineFreq":"", "medicineDosage":"", "medicinePhdur":"阿莫西林分散片0.5*16片/盒","medicineInst":"300","success":true}]},{"type_id":"21","name":"超声类检查 - 检查检验项目","flag":"CHECK","common_type_id":"KS ","happening_date":"2018-06-24 08:20","completion_status_code":"COMPLETED","creater_flag":1,"attList":[{"uuid":"eb2708c8daf54afaa117d38c0397352f","content_type":"CHECK.CHECK_REPORT","dcName":"甲状腺彩超","addDate":"2018-06-24"},{"uuid":"07552b3a32ea44569c752a169559fb39","content_type":"CHECK.CHECK_APPLY","dcName":"甲状腺彩超","addDate":"2018-06-24"}]}]
             */

            public String dcDate;
            /**
             * Group-level history flag, held apart from each entry's own isHisCourse.
             */
            public boolean isHisCourse;
            /**
             * Display style as a raw string; each DcListBean carries its own showStyle as well.
             */
            public String showStyle;
            public List<DcListBean> dcList;

            public static class DcListBean implements MultiItemEntity {
                /**
                 * type_id : 0
                 * name : 询证会诊
                 * flag : MEDICAL
                 * common_type_id : 0
                 * happening_date : 2018-06-24 08:23
                 * creater_flag : 1
                 * attList : [{"uuid":"1a8c2f0b4a0a4724a7a8d616fe527c49","content_type":"CORR.MEDICAL","dcName":"阿莫西林片0.5*24片/盒","addDate":"200"}]
                 */
                public boolean isHisCourse;// 是否是历史病程
                /**
                 * Record type id, a numeric string in the sample; common_type_id there holds
                 * either a number or a text code.
                 */
                public String type_id;
                public String name;
                public String flag;
                public String common_type_id;
                /**
                 * Kept as the server string, formatted yyyy-MM-dd HH:mm in the sample, and not
                 * parsed here.
                 */
                public String happening_date;
                public String content;
                public String form_id;
                public String course_id;
                /**
                 * inMap, leaveMap and insMap stay null whenever the JSON for this entry lacks
                 * them.
                 */
                public InMap inMap; // 入院记录数据
                public LeaveMap leaveMap;// 出院小结数据
                public InsMap insMap; // 体格记录数据
                public String zhuSu;
                public String symptoms;//现病史
                public String signs;//体征
                /**
                 * Status light value as an unparsed string.
                 */
                public String level;//状态灯
                public String create_flag;
                public String provider;
                public String abnormarlNum;
                public String risVideoMaterialAddress;
                public String pdfUrl;
                /**
                 * In the sample, MEDICAL and CHECK entries bring attList and a TEXT_TEMPLATE entry
                 * brings medList. Whichever list is absent stays null, so iterating either one
                 * needs a null check.
                 */
                public List<MedList> medList;
                public List<AttList> attList;
                public String showStyle;
                /**
                 * Linked plan forms; null when absent.
                 */
                public List<PlanList> planList;

                /**
                 * Always returns 1, so every entry shares one view type.
                 */
                @Override
                public int getItemType() {
                    return 1;
                }

                /**
                 * One medicine line; the sample keys uuid and success have no field here, so Gson
                 * skips them, while courseId is kept when the server sends it.
                 */
                public static class MedList implements Serializable {
                    /**
                     * uuid : 4512b655-ea6f-4d7a-95ae-7ee7f1f12c3e
                     * hisMedicineId : KS-2018011006400294
                     * medicineName :
                     * medicineFreq :
                     * medicineDosage :
                     * medicinePhdur : 阿莫西林片0.5*24片/盒
                     * medicineInst : 200
                     * success : true
                     */
                    private static final long serialVersionUID = 1L;

                    public String courseId;
                    public String hisMedicineId;
                    public String medicineName;
                    public String medicineFreq;
                    public String medicineDosage;
                    public String medicinePhdur;
                    public String medicineInst;
                }

                /**
                 * One attachment; the sample's uuid key has no field here, so only an id key fills
                 * id, and upload_attachment_url holds the file link.
                 */
                public static class AttList implements Serializable {
                    /**
                     * uuid : 1a8c2f0b4a0a4724a7a8d616fe527c49
                     * content_type : CORR.MEDICAL
                     * dcName : 阿莫西林片0.5*24片/盒
                     * addDate : 200
                     */
                    private static final long serialVersionUID = 1L;

                    public String id;
                    public String content_type;
                    public String dcName;
                    /**
                     * A free string: in the sample it holds a date in some entries and the plain
                     * number 200 in another, so it is not treated as a date.
                     */
                    public String addDate;
                    public String upload_attachment_url;
                }


                // 入院记录实体类
                public static class InMap implements Serializable {
                    /**
                     * A fixed version id keeps serialized InMap data readable after compatible
                     * class changes; LeaveMap and InsMap pin theirs the same way.
                     */
                    private static final long serialVersionUID = 1L;

                    public String address;
                    public String isMarriage;
                    public String examinationHistory;
                    public String menstrualHistory;
                }

                // 出院记录实体类
                public static class LeaveMap implements Serializable {
                    private static final long serialVersionUID = 1L;

                    public String historyDiagnosis;
                    public String diagnosisTreatment;

                }

                // 体格记录实体类
                public static class InsMap implements Serializable {
                    private static final long serialVersionUID = 1L;
                    /**
                     * Body measures are kept as strings, so units and number format pass through
                     * from the server unchanged.
                     */
                    public String height;
                    public String weight;
                    public String bmi;
                    public String neckDimension;
                    public String upperBust;
                    public String lowerBust;
                    public String hipline;
                    public String waistline;
                    public String inspectionResultOverview;
                }
               // 联合计划
                public static class PlanList implements Serializable {
                     /**
                      * One plan form; course_id and form_id tie it to its course and form, and
                      * link is kept as a raw string.
                      */
                     public String id;
                    public String title; // 表单名称
                    public String status;
                    public String type_flag; // 类型
                    public String writer; // 创建者
                    public String course_id;
                    public String form_id;
                    public String link;

                }
            }
        }

        /**
         * Patient and visit summary shown with the course list; every value stays a string,
         * including age and the dates.
         */
        public static class DossierBean {
            public String emphase;
            public String id;
            public String bed_no;
            public String age;
            public String birth_date;
            public String diagnose;
            public String gender;
            public String leave_date;
            public String name;
            public String telephone;
            public String team_id;
            public String user_id;
            /**
             * Kept as a string code, so compare it with "0", "1" or "2" as text.
             */
            public String healingCategory; //0 代表门诊，1 代表住院，2 手术病人
            public String healing_name;
            public String healing_date;
            /**
             * weeksAndDays and lastMenstDate are raw strings, null when the server omits them.
             */
            public String weeksAndDays; // 孕周（周）
            public String lastMenstDate; // 末次月经时间

        }
    }
}
