/*
 * Feeds a RecyclerView with member rows for a chat mention picker. Each row shows a gender icon, a
 * name and an optional age. Tapping a row passes the member's id and name to the chat activity and
 * closes the owning dialog. setDatas swaps the list but sends no change notification, so the
 * caller must refresh the adapter afterwards.
 */
package com.fenrivan.followup.view.classes;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.classes.AtMemberBean;
import com.fenrivan.followup.view.expert.ExpertChatActivity;

import java.util.List;

public class AtMemberAdapter extends RecyclerView.Adapter<AtMemberAdapter.ViewHolder> {

    protected ExpertChatActivity mContext;
    protected LayoutInflater mInflater;
    protected List<AtMemberBean> mDatas;
    private AtMemberDialog dialog;
    private int num = 0;
    private EditText mTextView;

    public AtMemberAdapter(ExpertChatActivity mContext, AtMemberDialog dialog, List<AtMemberBean> mDatas, EditText mTextView) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mTextView = mTextView;
        this.dialog = dialog;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<AtMemberBean> getDatas() {
        return mDatas;
    }

    /**
     * Returns this for chaining.
     */
    public AtMemberAdapter setDatas(List<AtMemberBean> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_at_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AtMemberBean bean = mDatas.get(position);
        // Gender code "2" picks the women icon, "1" the men icon, and any other value, including
        // null, the unknown icon. The equals calls are made on the literals, so a null code does
        // not throw.
        if ("2".equals(bean.genderCode)) {
            holder.ivGender.setImageResource(R.drawable.iv_gender_women);
        } else if ("1".equals(bean.genderCode)) {
            holder.ivGender.setImageResource(R.drawable.iv_gender_men);
        } else {
            holder.ivGender.setImageResource(R.drawable.iv_gender_unknown);
        }
        holder.tvName.setText(bean.name);
        // An absent or empty age clears the text rather than showing the bare suffix; otherwise
        // "30" becomes "30岁".
        if (bean.age == null || "".equals(bean.age)) {
            holder.tvAge.setText("");
        } else {
            holder.tvAge.setText(bean.age + "岁");
        }
        // The listener is set again on every bind, so a recycled holder reports the member now at
        // its position, not the one it showed before.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result reaches the activity first, then the dialog closes.
                mContext.handleTheResult(bean.userId, bean.name);
                dialog.dismiss();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before its data arrives.
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivGender;
        TextView tvAge;
        LinearLayout content;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            ivGender = (ImageView) itemView.findViewById(R.id.ivGender);
            tvAge = (TextView) itemView.findViewById(R.id.tvAge);
            content = (LinearLayout) itemView.findViewById(R.id.content);
        }
    }
}
