package com.fenrivan.followup.view.blood_pressure;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.R;

import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;

/**
 * 血压、体重页的底部选择框: 列出选项，选中的一项的 code 写入 TextView 的 tag，name 写入其文字
 * (先写 tag，文字的监听读的是 tag)。
 */
public class BPBottomDialog extends BaseBottomDialog {

    private List<BottomType> mListData;
    private TextView mTextView;

    public BPBottomDialog(List<BottomType> listData, TextView textView) {
        this.mListData = listData;
        this.mTextView = textView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bp_bottom;
    }

    @Override
    public void bindView(View v) {
        ListView lvList = (ListView) v.findViewById(R.id.lv_list);
        lvList.setAdapter(new ArrayAdapter<BottomType>(getContext(), android.R.layout.simple_list_item_1, mListData) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                BottomType item = getItem(position);
                tv.setText(item.name);
                tv.setGravity(android.view.Gravity.CENTER);
                tv.setTextColor(item.isChecked ? Color.parseColor("#467EBE") : Color.parseColor("#4A4A4A"));
                return tv;
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mListData.size(); i++) {
                    mListData.get(i).isChecked = i == position;
                }
                BottomType item = mListData.get(position);
                mTextView.setTag(item.code);
                // 选了同一项不再触发重新加载
                if (!item.name.equals(mTextView.getText().toString())) {
                    mTextView.setText(item.name);
                }
                dismiss();
            }
        });
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
