/*
 * Bottom sheet that lists reply templates by name; tapping one writes its content into the given
 * EditText and closes the sheet. For templates with hyperlinks, the link spans are rewritten as
 * HTML anchors and newlines as br tags, then the field shows the rendered text while its tag holds
 * the raw HTML string. The list and the field come from the caller and are used as they are.
 */
package com.fenrivan.followup.view.office;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.MessageModel;
import com.fenrivan.followup.entity.ReplyModelHyperlinkListEntity;

import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;

/**
 * @模块 底部弹出窗
 */

public class TemplateDialog extends BaseBottomDialog {

    /**
     * Holds the caller's list instance as given, so the rows reflect its contents when the list is
     * bound.
     */
    private List<MessageModel.DataEntity.ReplyListEntity> mListData;
    private EditText mTextView;

    public TemplateDialog(List<MessageModel.DataEntity.ReplyListEntity> list, EditText textView) {
        mListData = list;
        mTextView = textView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_statistics_bottom;
    }

    @Override
    public void bindView(View v) {
        TextView tvTitle = v.findViewById(R.id.tv_title);
        TextView tvCancel = v.findViewById(R.id.tv_cancel);
        ListView lvList = v.findViewById(R.id.lv_list);

        MyAdapter adapter = new MyAdapter();
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Linked templates take the HTML path; plain ones are inserted as they are, with
                // the cursor placed after the last character.
                if (mListData.get(position).csmReplyModelHyperlinkList.size() > 0) {
                    setContent(mListData.get(position), mTextView);
                    // The tag keeps the HTML markup, since the field itself holds only the
                    // rendered text after Html.fromHtml.
                    mTextView.setTag(getContent(mListData.get(position)));
                } else {
                    mTextView.setText(mListData.get(position).model_content);
                    mTextView.setSelection(mListData.get(position).model_content.length());
                }
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvTitle.setText("常用模板");
    }

    /**
     * Builds a template's HTML. Each link replaces characters startIndex to endIndex of
     * model_content with an anchor, and offset shifts later indices by the markup added so far:
     * for hyperlinkUrl abc the anchor wrapper is 9 + 3 + 2 + 4 = 18 characters, so a next link at
     * startIndex 20 is replaced from 38. offset counts only the markup, not any length difference
     * between hyperlinkName and the replaced span, and links are taken in list order. A
     * non-numeric index makes Integer.parseInt throw.
     */
    private String getContent(MessageModel.DataEntity.ReplyListEntity entity) {
        String content = entity.model_content;
        StringBuilder sb = new StringBuilder(content);
        List<ReplyModelHyperlinkListEntity> csmReplyModelHyperlinkList = entity.csmReplyModelHyperlinkList;
        int offset = 0;
        if (null != csmReplyModelHyperlinkList && !csmReplyModelHyperlinkList.isEmpty()) {
            for (int i = 0; i < csmReplyModelHyperlinkList.size(); i++) {
                int start = Integer.parseInt(csmReplyModelHyperlinkList.get(i).startIndex) + offset;
                int end = Integer.parseInt(csmReplyModelHyperlinkList.get(i).endIndex) + offset;
                sb.replace(start, end, "<a href=\"" + csmReplyModelHyperlinkList.get(i).hyperlinkUrl + "\">" + csmReplyModelHyperlinkList.get(i).hyperlinkName + "</a>");
                offset += ("<a href=\"" + csmReplyModelHyperlinkList.get(i).hyperlinkUrl + "\"></a>").length();
            }
        }

        // HTML rendering collapses raw newlines, so each one becomes a br tag to keep the line
        // breaks.
        String result = sb.toString().replaceAll("\\n", "<br>");
        return result;
    }

    /**
     * Applies the same conversion as getContent, then renders the HTML into the field and moves
     * the cursor to its end.
     */
    private void setContent(MessageModel.DataEntity.ReplyListEntity entity, EditText textView) {
        String content = entity.model_content;
        StringBuilder sb = new StringBuilder(content);
        List<ReplyModelHyperlinkListEntity> csmReplyModelHyperlinkList = entity.csmReplyModelHyperlinkList;
        int offset = 0;
        if (null != csmReplyModelHyperlinkList && !csmReplyModelHyperlinkList.isEmpty()) {
            for (int i = 0; i < csmReplyModelHyperlinkList.size(); i++) {
                int start = Integer.parseInt(csmReplyModelHyperlinkList.get(i).startIndex) + offset;
                int end = Integer.parseInt(csmReplyModelHyperlinkList.get(i).endIndex) + offset;
                sb.replace(start, end, "<a href=\"" + csmReplyModelHyperlinkList.get(i).hyperlinkUrl + "\">" + csmReplyModelHyperlinkList.get(i).hyperlinkName + "</a>");
                offset += ("<a href=\"" + csmReplyModelHyperlinkList.get(i).hyperlinkUrl + "\"></a>").length();
            }
        }

        String result = sb.toString().replaceAll("\\n", "<br>");
        textView.setText(Html.fromHtml(result));
        textView.setSelection(textView.getText().length());
    }

    private class MyAdapter extends BaseAdapter {

        /**
         * The click listener reads mListData by position, so getItem returning null and getItemId
         * returning 0 do not affect selection.
         */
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and given a ViewHolder only when convertView is
            // null; otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_statistics_bottom, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MessageModel.DataEntity.ReplyListEntity data = mListData.get(position);
            // Every row shows only the template name, in one fixed blue; the content is used only
            // when the row is tapped.
            holder.tvContent.setTextColor(Color.parseColor("#3573BB"));
            holder.tvContent.setText(data.model_name);

            return convertView;
        }

    }

    /**
     * Caches the tv_content lookup for one row and is stored as that row's tag.
     */
    static class ViewHolder {
        TextView tvContent;

        public ViewHolder(View v) {
            tvContent = v.findViewById(R.id.tv_content);
        }
    }

}
