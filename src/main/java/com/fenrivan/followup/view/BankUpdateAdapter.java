/*
 * Backs a list of bank cards, drawing each row with the account name, an icon picked from the
 * bank's description, a default marker, and the bank description followed by the card's last four
 * digits. getView reuses rows through a holder kept in the view's tag and tints the one row whose
 * position equals selectItem. setSelectItem only stores the position, so a new tint appears only
 * when rows are next drawn.
 */
package com.fenrivan.followup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BankUpdateRes4Json;

import java.util.List;

public class BankUpdateAdapter extends BaseAdapter {
	private Context context;
	private List<BankUpdateRes4Json.BankData>  mListData;
	private LayoutInflater mInflater;
    ViewHolder_SJ holder = null;
    
    /**
     * -1 matches no position, so no row is tinted until setSelectItem stores a real position.
     */
    private int selectItem = -1;

    public BankUpdateAdapter(Context context,List<BankUpdateRes4Json.BankData>  mListData) {
	    this.context = context;
		this.mListData = mListData;
		mInflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
	 return mListData.size();
    }
    
    @Override
    public Object getItem(int position) {
	    return null;
    }
    
    @Override
    public long getItemId(int position) {
	   return 0;
    }
    
    public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// A recycled row already carries its holder as its tag, so the child views are looked up
    	// only when a row is first inflated, which keeps findViewById out of scrolling.
    	if (convertView == null) {
    	    holder = new ViewHolder_SJ();
        	convertView = mInflater.inflate(R.layout.blank_lists_item, null);
            holder.tv_person_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.tv_moren = (TextView) convertView.findViewById(R.id.tv_moren);
            holder.tv_bank_lastnum = (TextView) convertView.findViewById(R.id.tv_bank_lastnum);
            holder.iv_bank_photo = (ImageView) convertView.findViewById(R.id.iv_bank_photo);
			convertView.setTag(holder);
		} else {
                holder =(ViewHolder_SJ)convertView.getTag();
		}
    	BankUpdateRes4Json.BankData item = mListData.get(position);
    	holder.tv_person_name.setText(item.accountName);
    	setBankIcon(holder.iv_bank_photo,item.bank.bankDesc);
    	// Only the exact string "Y" shows the marker; INVISIBLE rather than GONE keeps the row's
    	// layout the same in both cases.
    	if(item.defaultFlag.equals("Y")){
    		holder.tv_moren.setVisibility(View.VISIBLE);
    	}else{
    		holder.tv_moren.setVisibility(View.INVISIBLE);
    	}
    	try{
			// For a card number "6222001234" this keeps "1234"; a number shorter than four
			// characters makes substring throw, and the catch then shows the whole number instead.
			String str = item.bankCardNo.substring(item.bankCardNo.length()-4);
			holder.tv_bank_lastnum.setText(item.bank.bankDesc +" "+ " (" + str + ")");
    	}catch(Exception e){
    		holder.tv_bank_lastnum.setText(item.bank.bankDesc +" "+ " (" + item.bankCardNo + ")");
    	}
    	// Both branches set a background because a recycled row may still carry the tint of the
    	// position it showed before.
    	if(position == selectItem){
			convertView.setBackgroundResource(R.color.gray_1);
		}else{
			convertView.setBackgroundResource(R.drawable.bg_white_gray);
		}
    	return convertView;
    }

    public class ViewHolder_SJ {
    	public TextView tv_person_name;
    	public ImageView iv_bank_photo;
    	public TextView tv_moren;
    	public TextView tv_bank_lastnum;
    }
    
    /**
     * Checks the description against each listed name in order by exact match; a null or unlisted
     * name falls through to the default icon.
     */
    public void setBankIcon(ImageView bankIcon,String bankName){
    	if("农业银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_nyyh);
    	}
    	else if("交通银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_jtyh);
    	}
    	else if("中国银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_zgyh);
    	}
    	else if("建设银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_jsyh);
    	}
    	else if("中国光大银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_gdyh);
    	}
    	else if("招商银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_zsyh);
    	}
    	else if("中国民生银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_msyh);
    	}
    	else if("中信银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_zxyh);
    	}
    	else if("浙商银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_zsyh);
    	}
    	else if("恒丰银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_hengfeng);
    	}
    	else if("广发银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_guangfa);
    	}
    	else if("华夏银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_hxyh);
    	}
    	else if("工商银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_gsyh);
    	}
    	else if("深圳发展银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_sfyh);
    	}
    	else if("浦发银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_shpdfzyh);
    	}
    	else if("兴业银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_xxyh);
    	}
    	else if("平安银行".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_payh);
    	}
    	else if("邮政储蓄".equals(bankName)){
    		bankIcon.setImageResource(R.drawable.icon_bank_yz);
    	}
    	else{
    		bankIcon.setImageResource(R.drawable.icon_bank_default);
    	}
    }
}
