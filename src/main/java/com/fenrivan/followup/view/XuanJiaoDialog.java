/*
 * Shows a bottom sheet that lists XuanJiao forms by title. Tapping one closes the sheet, builds an
 * HTML link from that form's id and title, and passes it to the hosting ReplyListActivity's send
 * method. Both the adapter and the click handler index mListData by position, so row i always
 * stands for element i while the list stays unchanged.
 */
package com.fenrivan.followup.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.XuanJiao;

import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;

/**
 * 描述：选择随访宣教表单的弹窗
 *
 */
public class XuanJiaoDialog  extends BaseBottomDialog{

    private List<XuanJiao> mListData;

    /**
     * Keeps the caller's list reference, so changes the caller makes to that list show up in this
     * dialog.
     */
    public XuanJiaoDialog(List<XuanJiao> listData){
        this.mListData = listData;
    }

    @Override
    public int getLayoutRes() {
        // Reuses the statistics bottom-sheet layout, and bindView overrides its title.
        return R.layout.dialog_statistics_bottom;
    }

    @Override
    public void bindView(View v) {
        TextView textView = (TextView) v.findViewById(R.id.tv_title);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        ListView listView = (ListView) v.findViewById(R.id.lv_list);
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The position maps straight into mListData because getView draws row i from
                // element i. The host context is cast to ReplyListActivity, so showing this dialog
                // from any other activity throws ClassCastException on tap.
                String content = generateContent(mListData.get(position).id,mListData.get(position).title);
                ((ReplyListActivity)getContext()).send(content);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        textView.setText("宣教表单");
    }

    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and every id is 0; the click handler reads mListData by
            // position, so neither value is relied on.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_statistics_bottom, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            final XuanJiao xuanJiao = mListData.get(position);
            // The color is set on every bind, so a recycled row always ends up with the same look.
            holder.tvContent.setTextColor(Color.parseColor("#3573BB"));
            holder.tvContent.setText(xuanJiao.title);
            return convertView;
        }
    }

    static class ViewHolder {
        TextView tvContent;

        public ViewHolder(View v) {
            tvContent = (TextView) v.findViewById(R.id.tv_content);
        }
    }

    /**
     * 生成回复消息
     */
    private String generateContent(String formId,String title){
        // The form id goes into the link's formId query parameter and the title goes into the link
        // text. Both are HTML-encoded so quotes, ampersands and angle brackets cannot break the
        // attribute or the markup; for example the title A&B becomes A&amp;B. A null argument
        // stays null, and %s then prints the text "null".
        return String.format("<a href=\"%scsmz/csmForm/csmFormCtrl?BLHMI=viewEduForm&params[formId]=%s\" target=\"_blank\">点击此处参考我的文章《%s》</a>","http://www.health-portal.example/",
                formId == null ? null : TextUtils.htmlEncode(formId),
                title == null ? null : TextUtils.htmlEncode(title));
    }

}
