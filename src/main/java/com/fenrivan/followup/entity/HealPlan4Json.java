/*
 * Response model for a rehabilitation plan list, with the payload in data. PlanData holds display
 * flags and a list of PlanList groups, and each group holds its PlanInfo entries. The group and
 * entry types report item types 0 and 1 to the BaseRecyclerViewAdapterHelper multi-type adapter,
 * so each level can be drawn with its own layout.
 */
package com.fenrivan.followup.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 康复计划
 */
public class HealPlan4Json extends BaseBeanMy {
	private static final long serialVersionUID = 1L;
	public PlanData data;

	public HealPlan4Json(boolean success, String msg) {
		super(success, msg);
	}
	
	/**
	 * list 的 item
	 *
	 */
	@SuppressWarnings("serial")
	public class PlanList extends AbstractExpandableItem<PlanInfo> implements MultiItemEntity {
		
		public String kind_name;
		public List<PlanInfo> plan;
		
		/**
		 * A constant 0 marks every group as the header view type, which is distinct from the 1
		 * that PlanInfo returns.
		 */
		@Override
		public int getItemType() {
			return 0;
		}

		/**
		 * Level 0 places groups at the top of the expand tree. The entries in plan are kept in
		 * this plain field; this class never copies them into the base class's sub-item store.
		 */
		@Override
		public int getLevel() {
			return 0;
		}
	}

	public class PlanData{
		/**
		 * showCautionOrNot : 重点关注显示与否
		 */
		public String showBPBOrNot;
		public String showCautionOrNot;
		public String hasUserWriterOrNot; //医生是否有建自己计划
		public List<PlanList> planList;
	}

	/**
	 * 所有计划的详细内容
	 *
	 */
	@SuppressWarnings("serial")
	public class PlanInfo implements MultiItemEntity {
		
		public String user_id;
		public String form_id;
		
		public String isPass;
		public String kind_name;
		public String title;
		public String exec_date;
		public String isTask;
		public String link;
		public String plan_id;
		public String writer;
		public String type_flag;
		public String userId;
		public String user_type;
		public String plan_exec_date;
		public String status;
		/**
		 * A constant 1 separates plan rows from the group headers, which use type 0.
		 */
		@Override
		public int getItemType() {
			return 1;
		}
	}

}
