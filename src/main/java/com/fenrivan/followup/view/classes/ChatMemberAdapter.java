/*
 * Binds group-chat members into a grid where each cell shows an avatar, a name, a monitor badge or
 * a delete badge. A member whose name is "add" is drawn as an add button instead of a person.
 * Tapping a visible delete badge opens a confirmation dialog. Confirming sends a request to remove
 * that user from the group held in groupId. On success the owning ChatMemberActivity shows a toast
 * and reloads its list through getSpecialClassList, so the grid is refreshed by the activity
 * rather than by removing the row here.
 */
package com.fenrivan.followup.view.classes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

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

public class ChatMemberAdapter extends BaseQuickAdapter<ChatMembers.Patient,BaseViewHolder>{
    /**
     * These two views are reassigned on every convert call and are only meaningful inside that
     * call; they do not refer to any particular row afterwards.
     */
    ImageView iv_photo;
    ImageView iv_del;
    /**
     * Cached cell width in pixels, where 0 means not yet computed; it is computed once and reused
     * for every row.
     */
    private int mImageViewWidth=0;
    /**
     * Group whose member is removed by deleteFromGroup.
     */
    private String groupId;
    /**
     * Hosts the confirmation dialog and the result toasts, and reloads the member list after a
     * removal.
     */
    private ChatMemberActivity activity;

    public ChatMemberAdapter(ChatMemberActivity activity, String groupId) {
        super(R.layout.item_member);
        this.activity = activity;
        this.groupId = groupId;
    }


    @Override
    protected void convert(BaseViewHolder helper, ChatMembers.Patient item) {
        iv_photo = (ImageView) helper.getView(R.id.iv_photo);
        iv_del = helper.getView(R.id.iv_del);
        // The delete badge starts hidden on every bind so a recycled holder never keeps a badge
        // from a previous row.
        iv_del.setVisibility(View.GONE);

        // The width is worked out on the first bind rather than in the constructor, and mContext
        // is read during that computation.
        if (mImageViewWidth == 0) {
            mImageViewWidth = getImageWidth();
        }
        iv_photo.getLayoutParams().width=mImageViewWidth;
        // A row named exactly "add" is a placeholder: it shows the add image and no name or
        // monitor badge, and the delete badge stays hidden from the reset above.
        if ("add".equals(item.name)) {
            iv_photo.setImageResource(R.drawable.img_add_member);
            helper.setText(R.id.tv_name,"");
            helper.getView(R.id.tv_name).setVisibility(View.GONE);
            helper.getView(R.id.iv_monitor).setVisibility(View.GONE);

        } else {
            DownloadUtil.loadImage(iv_photo, item.headUrl, R.drawable.default_avatar);
            helper.setText(R.id.tv_name,item.name);
            helper.getView(R.id.tv_name).setVisibility(View.VISIBLE);
            // In edit mode the delete badge replaces the monitor badge; otherwise the monitor
            // badge shows only when monitorFlag is the string "1", and null or any other value
            // hides it.
            if (item.isEdit) {
                iv_del.setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_monitor).setVisibility(View.GONE);
            } else {
                iv_del.setVisibility(View.GONE);
                if ("1".equals(item.monitorFlag)) {
                    helper.getView(R.id.iv_monitor).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_monitor).setVisibility(View.GONE);
                }
            }
        }

        // The listener is set on every bind, including the add row, but it can only be tapped
        // where the badge is visible; it captures this row's userId.
        iv_del.setOnClickListener(v -> showDeleteMemberDialog(item.userId));
    }

    private void showDeleteMemberDialog(String doctorId) {
        // The removal request is sent only from the dialog's confirm callback.
        DialogFactory.createAlertDialog(activity, "是否将该成员从群聊中移除", (dialog, which) -> deleteFromGroup(doctorId));
    }

    private void deleteFromGroup(String doctorId) {
        // Success shows a toast and asks the activity to reload; a failed result shows the
        // server's message; a stream error shows the throwable's message, which may be null.
        JklApi.getIns().deleteGroupMember(groupId, doctorId)
                .subscribe(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult result) {
                        if (result.isSuccess()) {
                            activity.showToast("移除成功");
                            activity.getSpecialClassList();
                        } else {
                            activity.showToast(result.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        activity.showToast(throwable.getMessage());
                    }
                });
    }


    private int getImageWidth(){
        // One fifth of the screen width minus twice the common_12 dimension; for example a 1080 px
        // screen with common_12 at 36 px gives 216 − 72 = 144 px.
        return (int)(ScreenUtil.getScreenWidth(mContext)/5 - mContext.getResources().getDimension(R.dimen.common_12)*2);
    }

    private void showDeleteDialog(final BaseViewHolder helper, final AttachmentList attachment) {
        LogUtils.i("getAdapterPosition "+helper.getAdapterPosition());
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("确认删除？")
                .setPositiveButton("确定", (dialog, which) -> {
                    deleteFileFormServer(helper, attachment);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void deleteFileFormServer(BaseViewHolder helper, final AttachmentList attachment) {
        new Thread(){
            BaseBeanMy bm;
            @Override
            public void run() {
                bm = AskExpertService.getInstance().delFileId(attachment.attachmentId);
                ((HealingModifyActivity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(bm.success){
                            deleteDocAttach(attachment.docAttachId);
                            remove(helper.getAdapterPosition());
                        }else{
                            ToastUtils.showToast(mContext,"删除失败",0);
                        }
                    }
                });
            }
        }.start();
    }

    private void deleteDocAttach(String docAttachId) {
        ZzkService.getInstance().delDocAttach(docAttachId)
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
                        ToastUtils.showToast(mContext, throwable.getMessage(), 0);
                    }
                });
    }

}
