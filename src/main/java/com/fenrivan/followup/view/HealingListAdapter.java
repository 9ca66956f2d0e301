/*
 * Renders the visit records from the list shared with HealingListActivity, reusing inflated rows
 * through a ViewHolder kept in each view's tag. Each row shows name, date, diagnosis and a group
 * label, and gets two handlers: the action area opens PhysicalInfoActivity when healing_category
 * is "1" and AddMedicalRecordsActivity otherwise, and the group area either asks for a phone
 * number or opens InGroupDialog. Topics picked in the dialog are sent through HealingService.ruZu
 * on a background thread, and on success the activity's refreshData reloads the list. Dossier
 * fields are read directly from the activity at click time.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.HealingAndTopics;
import com.fenrivan.followup.entity.HealingListNew4Json;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.service.HealingService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.util.Validator;
import com.fenrivan.followup.view.dialog.InGroupDialog;
import com.fenrivan.followup.view.medical.AddMedicalRecordsActivity;
import com.fenrivan.followup.view.medical.PhysicalInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class HealingListAdapter extends BaseAdapter {
    private List<HealingListNew4Json.HealingNew> mListData;
    private LayoutInflater mInflater;
    /**
     * Typed as HealingListActivity rather than Context because the handlers read its dossier and
     * dossierId fields and call refreshData.
     */
    private HealingListActivity context;

    public HealingListAdapter(HealingListActivity context, List<HealingListNew4Json.HealingNew> list) {
        this.context = context;
        // The list is kept by reference, so changes the activity makes appear after
        // notifyDataSetChanged.
        mListData = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public HealingListNew4Json.HealingNew getItem(int position) {

        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the holder is taken from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.healing_list_item, null);
            vh.tv_healing_name = (TextView) convertView.findViewById(R.id.tv_healing_name);
            vh.tv_doct_name = (TextView) convertView.findViewById(R.id.tv_doct_name);
            vh.tv_healing_date = (TextView) convertView.findViewById(R.id.tv_healing_date);
            vh.tv_diagnose_before = (TextView) convertView.findViewById(R.id.tv_diagnose_before);
            vh.tv_diagnose = (TextView) convertView.findViewById(R.id.tv_diagnose);
            vh.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            vh.tv_modify_heal = (TextView) convertView.findViewById(R.id.tv_modify_heal);
            vh.ll_modify_heal = (LinearLayout) convertView.findViewById(R.id.ll_modify_heal);
            vh.ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final HealingListNew4Json.HealingNew item = mListData.get(position);
        vh.tv_healing_name.setText(item.healing_name);
        vh.tv_healing_date.setText(item.healing_date);
        // INVISIBLE rather than GONE hides the label before an empty diagnosis while keeping its
        // space in the layout.
        if(TextUtils.isEmpty(item.diagnose)){
        	vh.tv_diagnose_before.setVisibility(View.INVISIBLE);
        }else{
        	vh.tv_diagnose_before.setVisibility(View.VISIBLE);
        }
        vh.tv_diagnose.setText(item.diagnose);
        // One topic shows its name, several show a count (3 topics give "3个分组"), and a null or
        // empty list shows the default label.
        if (item.topics != null && item.topics.size() > 0) {
            if (item.topics.size() == 1) {
                vh.tv_group.setText(item.topics.get(0));
            } else {
                vh.tv_group.setText(item.topics.size() + "个分组");
            }

        } else {
            vh.tv_group.setText("入组");
        }
        if ("1".equals(item.healing_category)) {
            vh.tv_modify_heal.setText("查看");
            // Listeners are set on every bind, replacing those of a recycled row, so each handler
            // acts on the item now shown in it.
            vh.ll_modify_heal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhysicalInfoActivity.class);
                    intent.putExtra("dossierId", context.dossierId);
                    intent.putExtra("patientId", context.dossier.id);
                    intent.putExtra("healingId", item.id);
                    context.startActivity(intent);
                }
            });
        } else {
            vh.tv_modify_heal.setText("编辑");
            vh.ll_modify_heal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddMedicalRecordsActivity.class);
                    intent.putExtra("dossierId", context.dossierId);
                    intent.putExtra("healingId", item.id);
                    context.startActivity(intent);
                }
            });
        }
        vh.ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断手机号是否正确
                if (Validator.isBlank(context.dossier.telephone)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("手机号填写不正确,请先完善手机号信息");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 跳转到编辑信息
                            Intent intent = new Intent(context, PatientInfoActivity.class);
                            intent.putExtra("patientId", context.dossierId);
                            context.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else {
                    // The listener receives the chosen KeyValue entries; only their ids are sent
                    // on.
                    new InGroupDialog(context, item.id, new InGroupDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(List<KeyValue> priorities) {
                            List<String> topicIds = new ArrayList<String>();
                            for (int i = 0; i < priorities.size(); i++) {
                                topicIds.add(priorities.get(i).id);
                            }
                            inGroupThread(topicIds, item.id);
                        }
                    }).show();

                }

            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView tv_healing_name;
        TextView tv_doct_name;
        TextView tv_healing_date;
        TextView tv_diagnose_before;
        TextView tv_diagnose;
        TextView tv_modify_heal;
        LinearLayout ll_modify_heal;
        LinearLayout ll_group;
        TextView tv_group;
    }

    /**
     * Packs the topic ids, the activity's dossierId and the healing id into a HealingAndTopics,
     * posts it through ruZu on a new thread, and handles the result on the UI thread.
     */
    private void inGroupThread(List<String> topicIds, final String healingId) {

        final HealingAndTopics healingAndTopics = new HealingAndTopics();
        healingAndTopics.setTopicIds(topicIds);
        healingAndTopics.setDossierId(context.dossierId);
        healingAndTopics.setHealingId(healingId);
        new Thread() {
            BaseBeanMy result;

            @Override
            public void run() {
                DialogUtil.showProgress(context);
                result = HealingService.getInstance().ruZu(healingAndTopics);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (result.success) {
                            ToastUtils.showToast(context, "入组成功!", 0);
                            // Success reloads the whole list from the server so the group labels
                            // reflect the new topics.
                            context.refreshData();
                        } else {
                            ToastUtils.showToast(context, result.msg, 0);
                        }
                    }
                });
            }
        }.start();
    }
}
