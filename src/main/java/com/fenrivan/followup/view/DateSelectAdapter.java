package com.fenrivan.followup.view;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivan.followup.R;

import java.util.List;

/**
 * 账单月份列表: a tapped month ("yyyy年MM月") becomes the bill screen's month, which reloads that
 * month's income, and the popup closes.
 */
public class DateSelectAdapter extends RecyclerView.Adapter<DateSelectAdapter.ViewHolder> {
    private final DoctBalanceActivity activity;
    private final List<String> dateList;

    public DateSelectAdapter(DoctBalanceActivity activity, List<String> dateList) {
        this.activity = activity;
        this.dateList = dateList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String date = dateList.get(position);
        holder.tvDate.setText(date);
        holder.tvDate.setTextColor(ContextCompat.getColor(activity,
                date.equals(activity.chooseDate) ? R.color.tophead : R.color.black));
        holder.tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.chooseDate = date;
                activity.tv_date.setText(date);
                activity.datePopupWindow.dismiss();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDate;

        ViewHolder(TextView itemView) {
            super(itemView);
            tvDate = itemView;
        }
    }
}
