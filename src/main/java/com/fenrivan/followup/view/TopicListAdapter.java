/*
 * Turns a caller-supplied list of topic entries into checkable rows, where a tap toggles whether a
 * topic is related and a long press offers to delete it. The checked state lives in each entry's
 * isRelated string: "1" means checked and any other value means unchecked. Toggling edits that
 * shared list in place and redraws, and the caller can read the result through the public
 * topicList field. Deletion shows a progress dialog and calls the service on a plain thread. Back
 * on the UI thread, it removes the row by position on success or shows the server message
 * otherwise.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.Topic4Json1;
import com.fenrivan.followup.service.dossier.CsmTopicService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.ToastUtils;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The list passed to the constructor is kept as is and edited in place by taps and deletions.
     */
    public List<Topic4Json1.TopicInfo> topicList;
    private Activity context;

    public TopicListAdapter(Activity context, List<Topic4Json1.TopicInfo> topicList) {
        this.context = context;
        this.topicList = topicList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; rows are looked up by position in topicList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Rows are recycled: a new row and holder are made only when convertView is null,
        // otherwise the holder stored as the tag is reused, so the text, checked state and both
        // listeners are rebound on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ruzu_dialog_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.checkedTextView.setText(this.topicList.get(position).topic_name);
        // Only the exact string "1" counts as related; null, "0" or anything else shows unchecked.
        if ("1".equals(this.topicList.get(position).isRelated)) {
            holder.checkedTextView.setChecked(true);
        } else {
            holder.checkedTextView.setChecked(false);
        }

        holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checked state that the last bind set from isRelated and writes the
                // opposite into the model, then notifyDataSetChanged rebinds the view from the
                // model. Example: isRelated "1" shows checked, a tap stores "0", and the redraw
                // shows unchecked.
                if (holder.checkedTextView.isChecked()) {
                    topicList.get(position).isRelated = "0";
                } else {
                    topicList.get(position).isRelated = "1";
                }
                notifyDataSetChanged();
            }
        });

        holder.checkedTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context).setTitle("是否删除此专题?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both the topic id and the index come from the position captured
                                // when this row was bound.
                                deleteTopic(topicList.get(position).id, position);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                // Returning true consumes the long press so the click listener does not fire.
                return true;
            }
        });

        return convertView;
    }

    /**
     * 删除专题
     *
     * @param topicId
     * @param position
     */
    public void deleteTopic(final String topicId, final int position) {
        // Progress is shown on the calling thread before the worker starts, and it is dismissed
        // inside the runOnUiThread block on both branches.
        DialogUtil.showProgress(context);
        new Thread() {
            BaseBeanMy delResult = null;

            public void run() {
                delResult = CsmTopicService.getInstance().delTopic(topicId);
                // The list and the adapter are changed only on the UI thread, where the ListView
                // reads them.
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (delResult.success) {
                            // Removes the entry by the captured index and then notifies, so the
                            // ListView drops that row.
                            topicList.remove(position);
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, delResult.msg, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }.start();

    }

    class ViewHolder {
        CheckedTextView checkedTextView;

        public ViewHolder(View convertView) {
            checkedTextView = (CheckedTextView) convertView.findViewById(R.id.ctx_topic);
        }
    }
}
