/*
 * Shows a paged list of message threads for a doctor: either the signed-in doctor's own messages,
 * or those of a doctor passed in the launching intent. onResume resets to page 1 and reloads, the
 * adapter's load-more callback advances pageNo, and loadData replaces or appends rows. Tapping a
 * row marks it read if unread and opens its reply thread. A long press offers delete or a
 * read/unread toggle; each runs on a background thread and updates the adapter back on the UI
 * thread. On the own list, unsent drafts stored in SPUtils replace the preview text.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.MsgInfo;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.util.SpannableStringUtils;
import com.fenrivan.followup.view.dialog.MessageAlertDialog;
import com.fenrivan.followup.widget.MessageSearchView;
import com.fenrivan.followup.zzk.service.ZzkService;

import org.jivesoftware.smack.util.StringUtils;

import rx.functions.Action0;
import rx.functions.Action1;

public class MessageListActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.tv_left_title)
    TextView tvLeftTitle;
    @BindView(R.id.tv_left_right_new)
    ImageView tvLeftRightNew;
    @BindView(R.id.rec_message)
    RecyclerView recyclerView;
    @BindView(R.id.widget_message_search)
    MessageSearchView widgetMessageSearch;
    @BindView(R.id.head_layout)
    RelativeLayout headLayout;
    @BindView(R.id.tv_left_image)
    ImageView tvLeftImage;
    @BindView(R.id.tv_right_image)
    TextView tvRightImage;
    private BaseQuickAdapter<MsgInfo.PageDataBean, BaseViewHolder> adapter;
    private String doctorId;
    private String teamId;
    private int pageNo = 1;
    private String doctorName;
    private String fromId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        // A non-empty doctorName means another doctor's list, so the search bar is hidden and the
        // name becomes the title. An empty one shows the own-message title.
        doctorName = getIntent().getStringExtra("doctorName");
        if (TextUtils.isEmpty(doctorName)) {
            setTitle("我的消息");
        } else {
            widgetMessageSearch.setVisibility(View.GONE);
            setTitle(doctorName);
        }
        widgetMessageSearch.setUnSearch();
        KeyboardUtils.hideSoftInput(this);
        doctorId = getIntent().getStringExtra("doctorId");
        // fromId keeps the raw intent value, while doctorId is overwritten below with the
        // signed-in doctor when the extra is empty. The long-press check depends on this
        // difference.
        fromId = getIntent().getStringExtra("doctorId");
        // teamId is set only when a doctorId is passed in, so loadData sends a null team for the
        // own list.
        if (TextUtils.isEmpty(doctorId)) {
            doctorId = getCurrDoctorICare().doctor_id;
        } else {
            teamId = getMyApplication().getCurrentTeamId();
        }
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is advanced before loading so that loadData appends the next page.
                // onResume resets it to 1.
                pageNo++;
                loadData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgInfo.PageDataBean itemData = (MsgInfo.PageDataBean) adapter.getItem(position);
                // The status update and the activity launch run side by side. The row is marked
                // read in the adapter only after the server replies with success.
                if ("N".equals(itemData.status)) {
                    updateMsgStatus(itemData, true, position);
                }
                Intent intent = new Intent(mContext, ReplyListActivity.class);
                intent.putExtra("userId", itemData.userId);
                intent.putExtra("doctorId", doctorId);
                intent.putExtra("messageId", itemData.id);
                startActivity(intent);
            }
        });
        //长按
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Because && binds tighter than ||, this is true when fromId is empty or equals
                // the signed-in doctor's id. So long-press actions are offered only on the
                // doctor's own list. Returning false leaves the long press unconsumed.
                if (!TextUtils.isEmpty(fromId) && (fromId.equals(getCurrDoctorICare().doctor_id)) || TextUtils.isEmpty(fromId)) {
                    final MsgInfo.PageDataBean itemData = (MsgInfo.PageDataBean) adapter.getItem(position);
                    // Anything other than "Y", including null, counts as unread, so the dialog
                    // offers to mark the message read.
                    final boolean isChangeToRead = !"Y".equals(itemData.status);
                    MessageAlertDialog messageAlertDialog = new MessageAlertDialog(mContext, isChangeToRead, new MessageAlertDialog.ItemClickListener() {
                        @Override
                        public void onItemOneClick() {
                            deleteMessage(itemData.id, position);
                        }

                        @Override
                        public void onItemTwoClick(boolean isChangeToRead) {
                            updateMsgStatus(itemData, isChangeToRead, position);
                        }
                    });
                    messageAlertDialog.show();
                    return true;
                } else {
                    return false;
                }

            }
        });
        widgetMessageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 1);
                bundle.putString("doctorId",doctorId);
                toNextActivityForResult(ReplySearchListActivity.class, 100, bundle);
            }
        });
    }

    private void loadData() {
        // Fetches page pageNo, sending both doctorId and the signed-in doctor's id; these differ
        // when viewing another doctor. Progress is dismissed on completion here and again in the
        // error handler, since an error ends the stream without completion.
        ZzkService.getInstance().listCsmMsg(doctorId, teamId, getCurrDoctorICare().doctor_id, pageNo)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        dismissProgress();
                    }
                }).subscribe(new Action1<MsgInfo>() {
            @Override
            public void call(MsgInfo msgInfo) {
                if (pageNo == 1) {
                    adapter.setNewData(msgInfo.pageData);
                } else {
                    adapter.addData(msgInfo.pageData);
                }
                // Paging stops once the loaded row count reaches totals. For example, 20 rows
                // loaded with totals 20 ends loading, while 20 of 35 leaves it open for the next
                // page.
                if (adapter.getData().size() >= msgInfo.totals) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgress();
                // A failed first page leaves the previous data in place. Only later pages mark the
                // load-more as failed.
                if (pageNo != 1) {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    private void updateMsgStatus(final MsgInfo.PageDataBean msg, final boolean isChangeToRead, final int position) {
        // The server call runs off the UI thread. The local status and row change on the UI thread
        // only when the reply reports success; otherwise its message is toasted.
        new Thread() {
            public void run() {
                String status = isChangeToRead ? "Y" : "N";
                final BaseBeanMy baseBean = MessageService.getInstance().updateMsgStatusNew(msg.id, status, getCurrDoctorICare().doctor_id);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (baseBean.success) {
                            if (isChangeToRead) {
                                msg.status = "Y";
                            } else {
                                msg.status = "N";
                            }
                            // position is the one captured when the action started.
                            // notifyItemChanged re-runs convert, which shows or hides the red
                            // point.
                            adapter.notifyItemChanged(position);
                        } else {
                            showToast(baseBean.msg);
                        }
                    }
                });
            }
        }.start();
    }

    private BaseQuickAdapter<MsgInfo.PageDataBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<MsgInfo.PageDataBean, BaseViewHolder>(R.layout.item_msg_list) {
            @Override
            protected void convert(BaseViewHolder holder, MsgInfo.PageDataBean data) {
                holder.setText(R.id.tv_patient_name, data.name);
                holder.setText(R.id.tv_time, data.msgTime);
                // Drafts are looked up per row by doctorId concatenated with the patient's userId.
                // The draft label is used only when doctorName is empty, that is, on the own list.
                String oldContent = SPUtils.getStringNoClear(MessageListActivity.this, doctorId + data.userId, "");
                if (!StringUtils.isEmpty(oldContent) && TextUtils.isEmpty(doctorName)) {
                    holder.setText(R.id.tv_content, SpannableStringUtils.getBuilder("[草稿] ").setForegroundColor(Color.parseColor("#ff7d7d")).
                            append(oldContent).create());
                } else {
                    holder.setText(R.id.tv_content, data.msgContent);
                }
                // Only "Y" hides the red point; null or any other status shows it.
                if ("Y".equals(data.status)) {
                    holder.setVisible(R.id.iv_red_point, false);
                } else {
                    holder.setVisible(R.id.iv_red_point, true);
                }

            }
        };
    }

    private void deleteMessage(final String msgId, final int position) {
        // The progress dialog opened here is closed on the UI thread after the server replies,
        // whether or not the delete succeeded.
        DialogUtil.showProgress(mContext);
        new Thread() {
            BaseBeanMy response = null;

            public void run() {
                response = MessageService.getInstance().delMessage(msgId);
                runOnUiThread(new Runnable() {
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (response.success) {
                            adapter.remove(position);
                            showToast("删除成功!");
                        } else {
                            showToast(response.msg);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageListActivity.this.setResult(100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume refreshes the list each time the screen returns to
        // the foreground, such as after a reply thread opened from a row is closed.
        showProgress();
        pageNo = 1;
        loadData();
    }
}
