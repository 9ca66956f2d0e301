/*
 * Binds group members to square avatar cells in a grid. Each cell's side is one third of the
 * screen width minus 20dp, and the delete badge is always hidden. The name label is shown only
 * when the member has a name.
 */
package com.fenrivan.followup.view.expert;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.MemberInfo;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.view.ilive.ILiveActivity;

public class VoiceExpertAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> {

    /**
     * Screen metrics are read on the first bind and reused for every later cell.
     */
    private DisplayMetrics dm;

    public VoiceExpertAdapter() {
        super(R.layout.inner_img1);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MemberInfo item) {
        DownloadUtil.loadImage((ImageView) helper.getView(R.id.iv_photo), item.avatar, R.drawable.ic_expert_avatar_rectangle);
        helper.setGone(R.id.iv_del, false);
        RelativeLayout rlImg = (RelativeLayout) helper.getView(R.id.rl_img);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) rlImg.getLayoutParams();
        if (dm == null) {
            dm = new DisplayMetrics();
            //获取屏幕宽度和高度
            ((ILiveActivity) mContext).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
        }
        // For example, on a 1080px-wide screen where 20dp is 60px, each cell is (1080 - 60) / 3 =
        // 340px on each side. Integer division drops any remainder.
        layoutParams.height = layoutParams.width = (dm.widthPixels - DensityUtils.dp2px(mContext, 20.0F)) / 3;
        rlImg.setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(item.name)) {
            helper.setGone(R.id.tv_name, false);
        } else {
            helper.setGone(R.id.tv_name, true);
            helper.setText(R.id.tv_name, item.name);
        }
    }
}
