/*
 * Binds one group-member row: the avatar loaded with a fallback drawable, then name, title,
 * department and specialty text. Each row also has an add button, which asks for confirmation and
 * then calls addOrDeleteFriend with the current doctor and that member, passing "1". The button is
 * hidden on success.
 */
package com.fenrivan.followup.view.expert;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.entity.GroupInfo;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.dialog.DialogFactory;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

public class GroupInfoAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {

    public GroupInfoAdapter() {
        super(R.layout.item_group_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupInfo item) {
        final ImageView imageView = helper.getView(R.id.iv_doctor_avatar);
        DownloadUtil.loadImage(imageView, item.doctor_head_url, R.drawable.ic_expert_avatar_rectangle);
        helper.setText(R.id.tv_doctor_name, item.name);
        helper.setText(R.id.tv_doctor_title, item.title_name);
        helper.setText(R.id.tv_doctor_department, item.daily_name);
        helper.setText(R.id.tv_good_at, item.good_disease);
        // Changes the item itself, so the member at layout position 0 always counts as a friend
        // and its add button stays hidden.
        if (helper.getLayoutPosition() == 0) {
            item.isFriend = "1";
        }
        // The button shows only when isFriend is exactly "0". "1", null or any other value hides
        // it.
        helper.setGone(R.id.iv_add, "0".equals(item.isFriend));
        // The listener is set again on every bind because holders are recycled, and each bind must
        // capture the current item.
        helper.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIvAddClicked(v, item.name, item.doctor_id);
            }
        });
    }

    private void onIvAddClicked(final View v, String userName, final String doctoId) {
        DialogFactory.createAlertDialog(mContext, "是否添加" + userName + "到专家", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the request starts, and the clicked view is passed
                // along so it can be hidden afterwards.
                dialog.dismiss();
                addExpert(v, doctoId);
            }
        });
    }

    private void addExpert(final View v, String doctoId) {
        // The current doctor comes from the application singleton, and the third argument is "1".
        // On success only the clicked button is hidden; the item's isFriend is not changed here.
        JklApi.getIns().addOrDeleteFriend(MyApplication.getInstance().getCurrDoctorICare().doctor_id, doctoId, "1")
                .subscribe(new ProgressSubscriber<HttpResult>(mContext) {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        if (httpResult.isSuccess()) {
                            ToastUtils.showToast(mContext, "添加成功", Toast.LENGTH_SHORT);
                            v.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
