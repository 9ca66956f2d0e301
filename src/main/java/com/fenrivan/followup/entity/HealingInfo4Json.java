/*
 * Response model for a patient's follow-up record. HealingInfoData is the top-level payload. It
 * nests one Healing visit, a list of DisCourse course entries, a flat DisPlans list, and
 * FartherPlans groups that each contain ChildPlans. Every value, including dates and flags, is a
 * String or a list, so callers must parse dates or numbers themselves. The nested types are
 * non-static inner classes, so each instance is tied to an enclosing HealingInfo4Json instance.
 */
package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 随访基本信息
 */
public class HealingInfo4Json extends BaseBeanMy {
	/**
	 * Stays null until it is filled; the constructor only forwards success and msg.
	 */
	public HealingInfoData data;

	/**
	 * Passes both values unchanged to the BaseBeanMy constructor and leaves data unset.
	 */
	public HealingInfo4Json(boolean success, String msg) {
		super(success, msg);
	}


	/**
	 * 随访基本信息数据
	 */
	@SuppressWarnings("serial")
	public class HealingInfoData implements Serializable {
		/**
		 * These four identifier strings link the record to its patient, team, doctor and the
		 * record itself.
		 */
		public String user_id;
		public String team_id;
		public String doctor_id;
		public String id;
		
		public String gender;
		public String name;
		public String marryed;
		public String email;
		public String work;
		public String reg_no;
		public String qq;
		public String contact_tel;
		/**
		 * 手机号  telephone
		 */
		public String telephone;
		public String weixin;
		public String birth_date;
		/**
		 * 病历记录  disCourse
		 */
		public List<DisCourse> disCourse;
		public String card_no;
		/**
		 * 固定计划  disPlans
		 */
		public List<DisPlans> disPlans;
		public String create_date;
		/**
		 * 病历记录  healing
		 */
		public Healing healing;
		public String disabled;
		public String address;
		public String create_id;
		/**
		 * Each FartherPlans element carries a kind_name and its own list of ChildPlans.
		 */
		public List<FartherPlans> plans;
	}
	
	/**
	 * 病历记录
	 */
	@SuppressWarnings("serial")
	public class Healing implements Serializable {

		/**
		 * Both hospital and hos_name are kept. The comment marks hos_name as the display name.
		 */
		public String hospital;
		public String id;
		/**
		 * 就诊医院名称  hos_name
		 */
		public String hos_name;
		public String dossier_type;
		public String create_date;
		
		public String disabled;
		public String create_id;
		/**
		 * 就诊主题名称  topic_name
		 */
		public String topic_name;
		public String healing_name;
		/**
		 * 病历id  dossier_id
		 */
		public String dossier_id;
		public String diagnose;
		/**
		 * 就诊主题id  topic_id
		 */
		public String topic_id;
		public String healing_date;
		/**
		 * 就诊医生  healing_doctor
		 */
		public String healing_doctor;
		public String team_id;
		public String department;
	}
	
	/**
	 * 病历记录
	 */
	@SuppressWarnings("serial")
	public class DisCourse implements Serializable {

		public String name;
		public String content;
		public String disabled;
		public String create_id;
		/**
		 * 计划表  plan_form
		 */
		public PlanForm plan_form;
		public String plan_id;
		/**
		 * 就诊日期  happening_date
		 */
		public String happening_date;
		public String healing_id;
		public String uuid;
		public String id;
		/**
		 * attachmentList列表  附带的图片
		 */
		public List<AttachmentList> attachmentList;
		public String form_id;
		public String create_date;

	}
	
	/**
	 * 固定计划
	 */
	@SuppressWarnings("serial")
	public class DisPlans implements Serializable {

		public String form_desc;
		/**
		 * This class names the flag disable, while the sibling types use disabled.
		 */
		public String disable;
		public String id;
		public String kind_name;
		/**
		 * 计划名称  title
		 */
		public String title;
		public String parent_id;
		public String link;
		public String owner;
		public String is_now;
		/**
		 * 计划类别  flag
		 */
		public String flag;
		public String kindPriority;
		/**
		 * 计划编号plan_id
		 */
		public String plan_id;
		public String kind_id;
		public String update_time;
		public String type_flag;
		public String writer;
		public String priority;
	}
	
	/**
	 * 临时计划
	 */
	@SuppressWarnings("serial")
	public class FartherPlans implements Serializable{
		/**
		 * A grouping node. id and kind_name label the group, and plan holds its children.
		 */
		public String id;
		public String kind_name;
		public List<ChildPlans> plan;
	}
	
	/**
	 * 临时计划
	 */
	@SuppressWarnings("serial")
	public class ChildPlans implements Serializable{

		/**
		 * Carries the same plan fields as DisPlans, adding exec_date, isTask and plan_exec_date
		 * for scheduled execution.
		 */
		public String form_desc;
		public String disable;
		public String id;
		
		public String kind_name;
		public String title;
		public String exec_date;
		public String isTask;
		public String link;
		/**
		 * 计划id  plan_id
		 */
		public String plan_id;
		public String parent_id;
		public String is_now;
		public String owner;
		public String update_time;
		public String type_flag;
		public String writer;
		public String kind_id;
		public String kindPriority;
		public String plan_exec_date;
		public String priority;
	}
	
}
