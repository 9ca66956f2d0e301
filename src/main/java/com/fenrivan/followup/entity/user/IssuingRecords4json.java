/*
 * Response wrapper on BaseBeanMy whose data is one page of IssuingRecords. The page number and
 * size are strings, and the total count is an int.
 */
package com.fenrivan.followup.entity.user;

import com.fenrivan.followup.entity.BaseBeanMy;

import java.util.List;

public class IssuingRecords4json extends BaseBeanMy {
	public IssuingRecordsPageInfo data;

	public IssuingRecords4json(){

	}

	public IssuingRecords4json(boolean success, String msg)
	{
		super(success,msg);
	}

	public class IssuingRecordsPageInfo{
		public List<IssuingRecords> pageData;
		public String pageNo;
		public String pageSize;
		public int totals;
	}

}
