/*
 * Response wrapper on BaseBeanMy whose data is a list of Healings rows, each a flat set of string
 * fields. It declares only the two-argument constructor.
 */
package com.fenrivan.followup.entity.user;

import com.fenrivan.followup.entity.BaseBeanMy;

import java.io.Serializable;
import java.util.List;

public class UserHealingList4Json extends BaseBeanMy
{
	public List<Healings> data;

	public UserHealingList4Json(boolean success, String msg)
	{
		super(success,msg);
	}

	public class Healings implements Serializable {
		public String id;
		public String hos_name;//	医院名称
		public String topic_id;//	主题id
		public String topic_name;//	主题名称
		public String healing_date;//	康复日期
		public String healing_name;
		public String healing_doctor;//	主治医生
		public String hospital;//	住院医院
		public String diagnose;//	诊断
		public String create_date;//	创建日期
		public String create_id;//	创建人
		public String dossier_id;//	档案id
		public String dossier_type;//	档案类型
		public String team_id;//	团队id
		/**
		 * disabled is a String, not a boolean, so checks must compare its text.
		 */
		public String disabled;//	是否失效
	}

}
