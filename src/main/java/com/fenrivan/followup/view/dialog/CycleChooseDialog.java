/*
 * Lets the user choose a date for a plan cycle. The field starts from the date passed in, and
 * tapping it opens a picker through DateDialogUtil that writes the choice back into the field. OK
 * passes the field's text to the listener and dismisses, but with an empty field it shows a toast
 * and keeps the dialog open.
 */
package com.fenrivan.followup.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.followup.R;
import com.fenrivan.followup.util.DateDialogUtil;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.view.medical.EditAllPlansActivity;

/**
 * 周期
 */
public class CycleChooseDialog extends Dialog implements View.OnClickListener {
	public EditAllPlansActivity context;
	TextView tv_ok, tv_cancle,et_choose_time;
	private PriorityListener listener;
	private String date;

	public interface PriorityListener {
		/**
		 * 刷新优先级列表界面
		 * 
		 */
		void refreshPriorityUI(String cycle);
	}

	public CycleChooseDialog(EditAllPlansActivity context,String date,PriorityListener gListener) {
		super(context);
		this.context = context;
		this.date = date;
		listener = gListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除android系统自带的title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_cycle_choose);
		et_choose_time = (TextView) findViewById(R.id.et_choose_time);
		// The incoming date string is converted with the "yyyy-MM-dd" pattern by
		// DateUtil.getDateStrBy13 before it is displayed.
		String date2 = DateUtil.getDateStrBy13(date,"yyyy-MM-dd");
		et_choose_time.setText(date2);
		et_choose_time.setOnClickListener(this);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		tv_cancle = (TextView) findViewById(R.id.tv_cancel);
		tv_cancle.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// The text is passed on exactly as the field holds it, whether it came from the
			// initial conversion or from the picker.
			String time = et_choose_time.getText().toString();
			if (time == null || "".equals(time)) {
				Toast.makeText(context, "请选择时间", Toast.LENGTH_LONG).show();
			} else {
				listener.refreshPriorityUI(time);
				dismiss();
			}
			break;
		case R.id.et_choose_time:
			DateDialogUtil.allDateAutoSetTextView(context, et_choose_time);
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		default:
			break;
		}

	}

}
