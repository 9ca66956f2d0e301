/*
 * Response wrapper on BaseBeanMy. Its DoctBalance data holds the balance, the share amount, the
 * month and week amounts, and the month and week ranks, all as strings.
 */
package com.fenrivan.followup.entity.user;

import com.fenrivan.followup.entity.BaseBeanMy;

public class DoctBalance4json extends BaseBeanMy
{
	public DoctBalance data;
	public DoctBalance4json(boolean success, String msg)
	{
		super(success,msg);
	}

	public DoctBalance4json(){

	}

	public class DoctBalance{
		public String balance;
		public String shareAmount;
		public String monthAmount;
		public String weekAmount;
		public String monthRank;
		public String weekRank;
	}
}
