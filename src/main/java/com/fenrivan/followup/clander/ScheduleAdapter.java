package com.fenrivan.followup.clander;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

/**
 * 当天日程：时间和内容，左滑露出删除
 */
public class ScheduleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ScheduleInfo> list;
    private final SwipeListView listView;

    public ScheduleAdapter(Context context, List<ScheduleInfo> list, SwipeListView listView) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ScheduleInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_schedule, parent, false);
        }
        ScheduleInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(info.time);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(info.content);
        convertView.findViewById(R.id.btn_delete).setOnClickListener(v -> {
            listView.closeAnimate(position);
            listView.dismiss(position);
        });
        return convertView;
    }
}
