/*
 * Binds patient record cards to list rows and wires each row's actions: opening visit records or
 * the follow-up course, joining topic groups, ending follow-up and deleting a card. getView fills
 * a recycled row from mData and then calls setAllListener, whose click handlers hold that row's
 * entry and position. Server calls run on plain threads or an AsyncTask. Their results reach the
 * main thread through the Activity before any view or mData is touched. The join-group flow shares
 * topicList and topicListAdapter between LoadDataTask, which fills the list, and refreshUI, which
 * shows a dialog bound to that list and reads the selections on confirm.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.DossierList4Json;
import com.fenrivan.followup.entity.EndCsm;
import com.fenrivan.followup.entity.HealingAndTopics;
import com.fenrivan.followup.entity.Topic4Json1;
import com.fenrivan.followup.entity.dossier.EndCsmResult;
import com.fenrivan.followup.service.HealingService;
import com.fenrivan.followup.service.dossier.ArticleService;
import com.fenrivan.followup.service.dossier.CsmTopicService;
import com.fenrivan.followup.service.dossier.DossierService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.DrawableUtils;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.util.Validator;
import com.fenrivan.followup.view.dialog.EndCsmDialog;
import com.fenrivan.followup.view.medical.AddMedicalRecordsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历卡列表适配器
 */
public class DossierListAdapter extends BaseAdapter {

    /**
     * Kept as an Activity rather than a plain Context because the code needs runOnUiThread and
     * getWindowManager from it.
     */
    private Activity context;
    /**
     * Backing list for the rows. deleteDossier removes entries from it in place, so the caller's
     * list shrinks too.
     */
    private List<DossierList4Json.DossierInfo> mData;
    private LayoutInflater mInflater;
    /**
     * Created anew by each refreshUI call. LoadDataTask notifies it once topics arrive, so it must
     * be set before onPostExecute runs.
     */
    private TopicListAdapter topicListAdapter;
    /**
     * One list reused across join-group dialogs. The ruzu click clears it, LoadDataTask refills
     * it, and the confirm button reads each entry's isRelated value.
     */
    private List<Topic4Json1.TopicInfo> topicList = new ArrayList<Topic4Json1.TopicInfo>();
    /**
     * Written on the AsyncTask worker thread and read in onPostExecute on the main thread.
     */
    private Topic4Json1 r4j;
    private MyApplication mApp;
    /**
     * Passed with every delete request.
     */
    private String doctorId;

    public DossierListAdapter(Activity context, List<DossierList4Json.DossierInfo> mData, String doctorId) {
        this.context = context;
        this.mData = mData;
        this.mInflater = LayoutInflater.from(context);
        this.mApp = (MyApplication) context.getApplication();
        this.doctorId = doctorId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed. Rows read mData directly in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder_SJ holder;
        // Inflates and caches child views only for a fresh row. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder_SJ();
            convertView = mInflater.inflate(R.layout.dossier_list_item, parent, false);
            holder.iv_dossier_gender = (ImageView) convertView.findViewById(R.id.iv_dossier_gender);
            holder.tv_dossier_name = (TextView) convertView.findViewById(R.id.tv_dossier_name);
            holder.tv_dossier_age = (TextView) convertView.findViewById(R.id.tv_dossier_age);
            holder.tv_bed_no = (TextView) convertView.findViewById(R.id.tv_bed_no);
            holder.tv_dossier_healingname = (TextView) convertView.findViewById(R.id.tv_dossier_healingname);
            holder.tv_dossier_recently_diagnose = (TextView) convertView.findViewById(R.id.tv_dossier_recently_diagnose);
            holder.tv_ruzu = (TextView) convertView.findViewById(R.id.tv_ruzu);
            holder.iv_tag = (ImageView) convertView.findViewById(R.id.tv_tag);

            holder.iv_emphase = (ImageView) convertView.findViewById(R.id.iv_emphase);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_SJ) convertView.getTag();
        }

        // The first row gets its own background drawable. Every other row resets to the normal
        // one, so a recycled former first row does not keep the top style.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.bg_item_dossier_top5);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_item_dossier);
        }
        // 添加数据
        DossierList4Json.DossierInfo di = mData.get(position);
        // Gender code "1" shows the male icon and "2" the female icon. Any other value, including
        // null, shows the unknown icon.
        if ("1".equals(di.gender_code))
            holder.iv_dossier_gender.setImageResource(R.drawable.iv_gender_men);
        else if ("2".equals(di.gender_code))
            holder.iv_dossier_gender.setImageResource(R.drawable.iv_gender_women);
        else
            holder.iv_dossier_gender.setImageResource(R.drawable.iv_gender_unknown);
        holder.tv_dossier_age.setText(di.age);
        // With more than one topic the count is shown, for example 3 topics gives "3个小组". Exactly
        // one shows that topic's text, and none shows the join label.
        if (di.topics.size() > 1) {
            holder.tv_ruzu.setText(di.topics.size() + "个小组");
        } else if (di.topics.size() > 0) {
            if (di.topics.size() == 1) {
                holder.tv_ruzu.setText(di.topics.get(0));
            } else {
                holder.tv_ruzu.setText(di.topics.size() + "个小组");
            }

        } else {
            holder.tv_ruzu.setText("入组");
        }

        //控制名字显示
        String name = null;
        // Without a bed number or birth date the full name is shown. Otherwise it is fitted to
        // four full-width slots so the columns line up.
        if (TextUtils.isEmpty(di.recently_bed_no)
                && TextUtils.isEmpty(di.birth_date)) {
            name = di.name;
        } else {
            // A name over four characters keeps its first three plus an ellipsis, so a
            // five-character name becomes three characters and "…". A three-character name gets
            // one ideographic space, a two-character name gets two, and names of length four or
            // one are left as they are.
            if (di.name.length() > 4) {
                name = di.name.substring(0, 3) + "…";
            } else if (4 - di.name.length() == 1) {
                name = di.name + "　";
            } else if (4 - di.name.length() == 2) {
                name = di.name + "　　";
            } else {
                name = di.name;
            }

        }
        holder.tv_dossier_name.setText(name);
        // The diagnosis label and its value are hidden together when there is no recent diagnosis.
        if (TextUtils.isEmpty(di.recently_diagnose)) {
            holder.tv_dossier_healingname.setVisibility(View.GONE);
            holder.tv_dossier_recently_diagnose.setVisibility(View.GONE);
        } else {
            holder.tv_dossier_healingname.setVisibility(View.VISIBLE);
            holder.tv_dossier_recently_diagnose.setVisibility(View.VISIBLE);
            holder.tv_dossier_recently_diagnose.setText(di.recently_diagnose);
        }
        //判断是否结束随访，结束则显示标志
        if ("0".equals(di.finish_csm_flag) || TextUtils.isEmpty(di.finish_csm_flag)) {

            holder.iv_tag.setVisibility(View.GONE);
        } else {
            holder.iv_tag.setVisibility(View.VISIBLE);
        }
        //判断是否是重点显示，加一个星星badge
        if ("1".equals(di.emphase)) {
            holder.iv_emphase.setVisibility(View.VISIBLE);

        } else {
            holder.iv_emphase.setVisibility(View.GONE);
        }
        // An open stay (no leave date) gets white text on a blue rounded badge. A stay with a
        // leave date gets grey text on a light grey badge.
        if (!TextUtils.isEmpty(di.recently_bed_no)) {
            holder.tv_bed_no.setVisibility(View.VISIBLE);
            holder.tv_bed_no.setText(di.recently_bed_no);
            if (TextUtils.isEmpty(di.recently_leave_date)) {
                //线条和文字变成白色
                holder.tv_bed_no.setTextColor(Color.WHITE);
                holder.tv_bed_no.setBackgroundDrawable(DrawableUtils.getRadiusDrawable(context, 20, "#3573BB"));

            } else {
                //线条和文字变成灰色
                holder.tv_bed_no.setTextColor(Color.parseColor("#858486"));
                holder.tv_bed_no.setBackgroundDrawable(DrawableUtils.getRadiusDrawable(context, 20, "#D6D6D6"));

            }
        } else {
            holder.tv_bed_no.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind. A recycled row's old handlers, which held another
        // entry and position, are replaced.
        setAllListener(convertView, di, position);
        return convertView;
    }

    private void setAllListener(View view, final DossierList4Json.DossierInfo di, final int position) {
        LinearLayout ll_dossier = (LinearLayout) view.findViewById(R.id.ll_dossier);
        LinearLayout ll_ruzu = (LinearLayout) view.findViewById(R.id.ll_ruzu);
        LinearLayout ll_zhendua = (LinearLayout) view.findViewById(R.id.ll_zhenduan);
        // Opens the visit-record list with the patient's identity, latest healing id and finish
        // flag.
        ll_zhendua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "main_pateint_visiting_record");
                Intent intent = new Intent(context, HealingListActivity.class);
                intent.putExtra("dossierId", di.dossier_id);
                intent.putExtra("gender_code", di.gender_code);
                intent.putExtra("name", di.name);
                intent.putExtra("birth_date", di.birth_date);
                intent.putExtra("healingId", di.recently_healing_id);
                intent.putExtra("finishFlag", di.finish_csm_flag);
                context.startActivity(intent);
            }
        });

        // 进入随访记录
        ll_dossier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FindCourseByHealingActivity.class);
                // With no latest healing id there is no course to open, so only a toast is shown.
                if ("".equals(di.recently_healing_id) || di.recently_healing_id == null) {
                    Toast.makeText(context, "此人没有就诊记录，请添加就诊记录", Toast.LENGTH_LONG).show();
                    return;
                }
                //添加是否随访过的信息，显示结束按钮还是显示取消结束随访按钮
                intent.putExtra("finishFlag", di.finish_csm_flag);
                intent.putExtra("dossierId", di.dossier_id);
                intent.putExtra("healingId", di.recently_healing_id);
                context.startActivity(intent);
            }
        });
        ll_dossier.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press on the card opens the end-follow-up or delete menu for this position.
                showCourseDialog(position);
                // Returning true consumes the long press.
                return true;
            }
        });

        // 入组
        ll_ruzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "main_pateint_follow_up");
                // Phone number is checked first. If it is blank, the positive button sends the
                // user to edit patient info, using the dossier id as patientId.
                if (Validator.isBlank(di.telephone)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("手机号填写不正确,请先完善手机号信息");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, PatientInfoActivity.class);
                            intent.putExtra("patientId", di.dossier_id);
                            context.startActivity(intent);
                        }
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                    return;
                }
                // Without a visit record the user is offered AddMedicalRecordsActivity in add mode
                // instead of the topic dialog.
                if (Validator.isBlank(di.recently_healing_id)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("没有就诊记录，请添加就诊信息");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, AddMedicalRecordsActivity.class);
                            intent.putExtra("dossierId", di.dossier_id);
                            intent.putExtra("healingId", di.recently_healing_id);
                            intent.putExtra("isChecked", "add");
                            context.startActivity(intent);
                        }
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                    return;
                }
                // Clearing first keeps the new dialog from showing the previous patient's topics
                // while the query runs.
                topicList.clear();
                new LoadDataTask().execute(di.recently_healing_id);
                // Runs right after execute within the same click, so topicListAdapter is assigned
                // before onPostExecute can run on the main thread.
                refreshUI(di.recently_healing_id, di.dossier_id);
            }
        });
    }

    private void showCourseDialog(final int position) {
        final String text;
        // The flag decides the menu label. "0" or empty means follow-up is active and can be
        // ended, and any other value means it has already ended.
        if ("0".equals(mData.get(position).finish_csm_flag) || TextUtils.isEmpty(mData.get(position).finish_csm_flag)) {
            text = "结束随访";
        } else {
            text = "已结束";
        }
        View view = null;
        LayoutInflater inflater;
        final Dialog dialog = new Dialog(context, R.style.team_dialog);
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.end_dialog, null);
        TextView tv_end = (TextView) view.findViewById(R.id.tv_end_csm);
        tv_end.setText(text);
        // 删除病历卡
        TextView tv_delete_dossier = (TextView) view.findViewById(R.id.tv_delete_dossier);

        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When it has already ended the tap does nothing and the menu stays open.
                if (text.equals("已结束")) {
                    return;
                } else {
                    endCSM(mData.get(position).dossier_id);
                    dialog.dismiss();
                }

            }
        });

        tv_delete_dossier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses the position captured when the row was bound and the team id current at the
                // time of the tap.
                deleteDossier(mData.get(position).dossier_id, position, doctorId, mApp.getCurrentTeamId());
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    //结束随访
    private void endCSM(String dossierId) {
        final EndCsmDialog dialog = new EndCsmDialog(context, dossierId);
        dialog.setOnOkClickListener(new EndCsmDialog.CallBack() {
            @Override
            public void onClickOk(final EndCsm endCsm) {
                // If no reason is chosen, a toast is shown and the dialog stays open for another
                // try.
                if (TextUtils.isEmpty(endCsm.getFinishCsmFlag())) {
                    ToastUtils.showToast(context, "请选择结束原因", Toast.LENGTH_SHORT);
                    return;
                }
                DialogUtil.showProgress(context);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread. Dismissing the dialogs and showing toasts
                        // waits for runOnUiThread.
                        final EndCsmResult ecr = DossierService.getInstance().finishCsm(endCsm);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                DialogUtil.dismissProgress();
                                // On success, message 1 goes to PageFragment2's handler. On
                                // failure the server message is shown, or a default text when it
                                // is empty.
                                if (ecr.success) {
                                    ToastUtils.showToast(context, "结束随访成功", Toast.LENGTH_SHORT);
                                    PageFragment2.mHandler.sendEmptyMessage(1);
                                } else {
                                    if (!TextUtils.isEmpty(ecr.msg)) {
                                        ToastUtils.showToast(context, ecr.msg, Toast.LENGTH_SHORT);
                                    } else {
                                        ToastUtils.showToast(context, "结束随访失败", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        });
        // The back key and taps outside cannot close it, so it closes only through the result
        // handling above or the dialog's own controls.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 显示入组对话框
     *
     * @param healing_id
     * @param dossier_id
     */
    private void refreshUI(final String healing_id, final String dossier_id) {
        LinearLayout couplayout = (LinearLayout) mInflater.inflate(R.layout.ruzu_dialog, null);
        ListView lv_topic_data = (ListView) couplayout.findViewById(R.id.lv_topic_data);
        // Bound to the shared topicList, which may still be empty when the dialog first shows and
        // fills in when LoadDataTask finishes.
        topicListAdapter = new TopicListAdapter(context, topicList);
        lv_topic_data.setAdapter(topicListAdapter);
        TextView tv_cancel = (TextView) couplayout.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) couplayout.findViewById(R.id.tv_ok);
        //设置入组对话框
        final Dialog dialog = new Dialog(context, R.style.team_dialog);
        dialog.setContentView(couplayout);
        // 取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // 确认
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealingAndTopics healingAndTopics = new HealingAndTopics();
                List<String> topicIds = new ArrayList<>();
                // Sends the ids of every topic whose isRelated is "1", compared without case, at
                // the moment of confirming. An empty id list is still sent.
                for (Topic4Json1.TopicInfo topic : topicList) {
                    if ("1".equalsIgnoreCase(topic.isRelated)) {
                        topicIds.add(topic.id);
                    }
                }
                healingAndTopics.setHealingId(healing_id);
                healingAndTopics.setTopicIds(topicIds);
                healingAndTopics.setDossierId(dossier_id);
                DialogUtil.showProgress(context);
                new Thread() {
                    BaseBeanMy bbm;

                    @Override
                    public void run() {
                        bbm = HealingService.getInstance().ruZu(healingAndTopics);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissProgress();
                                // On either result the dialog is closed. Only success also sends
                                // message 1 to PageFragment2's handler.
                                if (bbm.success) {
                                    ToastUtils.showToast(context, "入组成功!", Toast.LENGTH_LONG);
                                    // 成功后刷新列表
                                    PageFragment2.mHandler.sendEmptyMessage(1);
                                    dialog.cancel();
                                } else {
                                    ToastUtils.showToast(context, "取消入组!", Toast.LENGTH_LONG);
                                    dialog.cancel();
                                }
                            }
                        });
                    }
                }.start();
            }
        });
        //设置属性
        Window win = dialog.getWindow();
        win.setGravity(Gravity.CENTER);
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = win.getAttributes();
        // The dialog is sized from the display, for example 1920 by 1080 pixels gives a height of
        // 1344 and a width of 918.
        params.height = (int) (d.getHeight() * 0.7);
        params.width = (int) (d.getWidth() * 0.85);
        win.setAttributes(params);
        dialog.show();
    }

    /**
     * 删除病历卡
     *
     * @param dossierId 病历卡ID
     * @param position  当前位置
     */
    public void deleteDossier(final String dossierId, final int position, final String doctorId, final String teamId) {
        DialogUtil.showProgress(context);
        new Thread() {
            BaseBeanMy b4j = null;

            @Override
            public void run() {
                b4j = CsmTopicService.getInstance().deleteDossier(dossierId, doctorId, teamId);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (b4j.success) {
                            // The position is the one captured at bind time, so it must still
                            // match the same entry in mData when the result arrives.
                            mData.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 列表项控件持有者
     */
    public class ViewHolder_SJ {
        public ImageView iv_dossier_gender;
        public TextView tv_dossier_name;
        public TextView tv_dossier_age;
        public TextView tv_bed_no;
        public TextView tv_dossier_healingname;
        public TextView tv_dossier_recently_diagnose;
        public TextView tv_ruzu;
        public ImageView iv_tag;
        public ImageView iv_emphase;
    }

    /**
     * 异步加载执行数据，子线程加载
     */
    private class LoadDataTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String[] params) {
            try {

                String teamId = mApp.getCurrentTeamId();

                // A blank current team id is replaced with "0" before querying topics.
                if (Validator.isBlank(mApp.getCurrentTeamId())) {
                    teamId = "0";
                }
                r4j = ArticleService.getInstance().queryTopicList(
                        mApp.getCurrDoctorICare().doctor_id, teamId, params[0]);

            } catch (Exception e) {
                e.printStackTrace();
                r4j = new Topic4Json1(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            // A successful reply with null data leaves the cleared list empty. A failed reply
            // shows its message as a toast.
            if (r4j.success) {
                if (r4j.data != null) {
                    topicList.clear();
                    topicList.addAll(r4j.data);
                    topicListAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(context, r4j.msg, Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }
}
