package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 */
@SuppressWarnings("serial")
public class OrderDetail implements Serializable {

    /**
     * Pins the serialized form, so add fields without changing this value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 订单编号
     */
    public String id;

    /**
     * 执行状态
     * 0：未开始 1：通话中 2：已完成 3：患者取消 4:医生取消 5:患者连续5分钟不接电话6:任务过期 7：异常关闭
     */
    public int status;
    /**
     * 执行状态.
     */
    public String status_desc;
    /**
     * 单次限制
     */
    public int limit_value;

    /**
     * 订单创建时间
     */
    public String add_date;
    /**
     *
     *建议通话时间
     */
    public String call_time;
    /**
     * 联系电话
     */
    public String telephone;
    /**
     * 约定通话时间
     */
    public String telephone_time;



    /** 买家备注 */
    public String question;

    /** 联系人关系：SELF 本人，PARENT 父母，SIBLING 兄弟姐妹，FRIEND 朋友，CLASSMATE 同学，COLLEAGUE 同事，OTHER 其它 */
    public String relationship;
    /** 回复速度 */
    public String replySpeed;
    /** 单次限制数目值 */
    public int limitValue;
    /** 单次限制数目单位 */
    public String limitUnit;
    /** 关联的服务类型 */
    public String typeCode;
    /** typeCode对应的服务名称 */
    public String typeDesc;
    /** 姓名 */
    public String name;
    /** 性别：M:男 F:女 */
    public String gender;
    /** 出生日期 */
    public String birthDate;
    /** 疾病描述 */
    public String illDesc;
    /** 订单号 */
    public String orderNo;
    /** 订单金额 */
    public String service_cost;
    /** 就诊人ID */
    public String patientId;
    /** 医生ID */
    public String doctorId;
    /** 有无附件标志，有：Yes 无：No */
    public String attachmentFlag;
    /** 地址区域（省份市等） */
    public String city_desc;


    /**
     * May be null; use attachmentFlag to check whether attachments exist.
     */
    public List<Attachment> attachmentList;

    /**
     * 附件列表
     */
    @SuppressWarnings("serial")
    public class Attachment implements Serializable{
        public String attachmentURL;
        public String attachmentName;
    }

    public String userCall;
}
