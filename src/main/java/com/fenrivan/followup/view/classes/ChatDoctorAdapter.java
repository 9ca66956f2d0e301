/*
 * Binds each doctor in a group chat into a grid cell. It sizes the avatar as a square and shows
 * either an "add" placeholder or the doctor's avatar, name and title. A delete icon appears when
 * the item's isEdit flag is set. Tapping that icon opens a confirmation dialog, then asks the
 * server to remove the doctor from groupId; on success it calls the owning ChatMemberActivity to
 * reload every list instead of removing the cell locally. A second path deletes attachment files:
 * a confirmation dialog, a background thread that deletes the file, then a UI-thread step that
 * drops the attachment link and the row at its current adapter position.
 */
package com.fenrivan.followup.view.classes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.entity.AttachmentList;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.classes.ChatMembers;
import com.fenrivan.followup.service.AskExpertService;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.ScreenUtil;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.HealingModifyActivity;
import com.fenrivan.followup.view.dialog.DialogFactory;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.service.ZzkService;

import rx.functions.Action1;

public class ChatDoctorAdapter extends BaseQuickAdapter<ChatMembers.Doctor, BaseViewHolder> {
    /**
     * These three view fields are overwritten on every convert call, so they point only at the
     * cell bound most recently and are read only within that call.
     */
    ImageView iv_photo;
    LinearLayout ll_condition;
    ImageView iv_del;
    private String groupId;
    /**
     * Side length in pixels of the square avatar. A value of 0 means it has not been computed yet;
     * it is computed on the first bind and reused for every later cell.
     */
    private int mImageViewWidth = 0;
    /**
     * Owning screen, used to show dialogs and toasts and to reload the member lists after a
     * removal.
     */
    private ChatMemberActivity activity;

    public ChatDoctorAdapter(ChatMemberActivity activity, String groupId) {
        super(R.layout.item_doctor);
        this.activity = activity;
        this.groupId = groupId;
    }

    /**
     * Runs for each bound position. iv_del is hidden first because a recycled holder can still
     * show the icon from the item it held before.
     */
    @Override
    protected void convert(final BaseViewHolder helper, ChatMembers.Doctor item) {
        iv_photo = helper.getView(R.id.iv_photo);
        ll_condition = helper.getView(R.id.ll_condition);
        iv_del = helper.getView(R.id.iv_del);
        iv_del.setVisibility(View.GONE);
        if (mImageViewWidth == 0) {
            mImageViewWidth = getImageWidth();
        }
        // Width and height get the same value so the avatar stays square.
        iv_photo.getLayoutParams().width = mImageViewWidth;
        iv_photo.getLayoutParams().height = mImageViewWidth;
        // An item named "add" is the placeholder the activity appends for a monitor (role "1").
        // Its texts are cleared so a recycled cell does not keep an earlier doctor's name and
        // title.
        if ("add".equals(item.name)) {
            iv_photo.setImageResource(R.drawable.img_add_member);
            helper.setText(R.id.tv_name, "");
            helper.setText(R.id.tv_title, "");
        } else {
            DownloadUtil.loadImage(iv_photo, item.headUrl, R.drawable.default_avatar);
            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_title, item.titleName);
            // isEdit is switched on and off by the activity's doctor edit button.
            if (item.isEdit) {
                iv_del.setVisibility(View.VISIBLE);
            } else {
                iv_del.setVisibility(View.GONE);
            }
        }
        // The listener is set again on every bind so that it captures the doctorId of the item
        // currently shown in this cell.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteMemberDialog(item.doctorId);
            }
        });

    }

    /**
     * 删除群聊成员的确认对话框
     */
    private void showDeleteMemberDialog(final String doctorId) {
        // Only the confirm button acts; it hands doctorId on to deleteFromGroup.
        DialogFactory.createAlertDialog(activity,
                "是否将该成员从群聊中移除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFromGroup(doctorId);
                    }
                });
    }

    /**
     * 将成员从群聊中删除
     */
    private void deleteFromGroup(String doctorId) {
        // On success the activity shows a toast and reloads the lists through getSpecialClassList,
        // which rebuilds them from the server. The server message is shown on a rejection, and the
        // exception message on a transport error.
        JklApi.getIns().deleteGroupMember(groupId, doctorId)
                .subscribe(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult httpResult) {
                        if (httpResult.isSuccess()) {
                            activity.showToast("移除成功");
                            activity.getSpecialClassList();
                        } else {
                            activity.showToast(httpResult.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        activity.showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Calculates one fifth of the screen width minus two common_12 margins. For example, with a
     * 1080 px screen and common_12 at 36 px, the result is 1080/5 − 72 = 144 px. getDimension
     * returns a float, which is why the result is cast back to int.
     */
    private int getImageWidth() {
        return (int) ((ScreenUtil.getScreenWidth(mContext) / 5) - (mContext.getResources().getDimension(R.dimen.common_12) * 2));
    }

    /**
     * 弹窗显示是否删除文件
     */
    private void showDeleteDialog(final BaseViewHolder helper, final AttachmentList attachment) {
        LogUtils.i("getAdapterPosition " + helper.getAdapterPosition());
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示").setMessage("确认删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFileFormServer(helper, attachment);
            }
        }).setNegativeButton("取消", null).show();
    }


    /**
     * The file deletion runs on a plain thread, and its result is handled through runOnUiThread.
     * The row is removed using getAdapterPosition read at that later moment, so the position takes
     * into account any rows that changed since the dialog opened.
     */
    private void deleteFileFormServer(final BaseViewHolder helper, final AttachmentList attachment) {
        new Thread() {
            // The result is held in a field of the thread so the inner Runnable can read it.
            BaseBeanMy bm;

            @Override
            public void run() {
                bm = AskExpertService.getInstance().delFileId(attachment.attachmentId);
                ((HealingModifyActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bm.success) {
                            // Removing the attachment link is not awaited: the row is dropped
                            // whatever the outcome of that second call.
                            deleteDocAttach(attachment.docAttachId);
                            remove(helper.getAdapterPosition());
                        } else {
                            ToastUtils.showToast(mContext, "删除失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * A success only logs. A failure shows the exception message as a toast.
     */
    private void deleteDocAttach(String id) {
        ZzkService.getInstance().delDocAttach(id)
                .subscribe(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult httpResult) {
                        if (httpResult.isSuccess()) {
                            LogUtils.i("删除医生附件关联关系成功");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(mContext, throwable.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
    }

}
