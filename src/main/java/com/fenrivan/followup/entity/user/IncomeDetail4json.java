/*
 * Response wrapper on BaseBeanMy for an income listing. Its data holds a Results summary of month
 * income and score, plus a list of IncomeDetail entries. Each entry groups one date's Orders with
 * that day's income and expense figures. Every amount is a String, so callers must parse it before
 * doing arithmetic.
 */
package com.fenrivan.followup.entity.user;

import com.fenrivan.followup.entity.BaseBeanMy;

import java.util.List;

public class IncomeDetail4json extends BaseBeanMy
{
	public IncomeDetailData data;

	public IncomeDetail4json(){

	}

	public IncomeDetail4json(boolean success, String msg)
	{
		super(success,msg);
	}
	//订单收益列表
	public class IncomeDetailData{

		public Results results;
		public List<IncomeDetail> incomeList;
	}
	public class Results{
		public String monthIncome;
		public String monthScore;
	}
	//各个日期对应的收益订单信息
	public class IncomeDetail{
		public String date;
		public List<Orders> orders;//收益订单
		/**
		 * Each day figure is held twice, as a *Str field and a *Num field. The two are set
		 * independently, and this class does nothing to keep them consistent.
		 */
		public String dayIncomeStr;
		public String dayIncomeScoreStr;
		public String dayExpStr;
		public String dayExpScoreStr;
		public String dayIncomeNum;
		public String dayExpNum;
		public String dayIncomeScoreNum;
		public String dayExpScoreNum;
	}

	/**
	 * One order row. It declares both doctor_share_amount and doctorShareAmount as separate fields
	 * with no link between them.
	 */
	public class Orders{
		public String id;
		public String user_id;
		public String order_id;
		public String order_no;//订单号
		public String question;
		public String total_amount;//总金额
		public String salary_pay_flag;
		public String user_share_amount;
		public String doctor_share_amount;//分成金额
		public String doctor_share_prop;
		public String doctorShareAmount;
		public String doctorShareScore;
		public String pay_flag;
		public String pay_date;//支付日期
		public String pm_pay_model;
		public String pm_pay_amount;//支付金额
		public String hourMinute;
		public String disc_amount;
		public String type_desc;//咨询类型
		public String type_code;//类型代码
		public String bill_id;
		public String original_pay_id;
	}
}
