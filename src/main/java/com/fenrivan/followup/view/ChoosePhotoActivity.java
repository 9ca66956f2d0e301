package com.fenrivan.followup.view;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseImg;
import com.fenrivan.followup.util.DownloadUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 从聊天图片（"imgList"）中勾选几张，下一步带着它们打开添加病程页，存进就诊（"healingId"）的病程
 */
public class ChoosePhotoActivity extends LoginDoctorFilterActivity {

    private final Set<BaseImg> chosen = new HashSet<>();
    private List<BaseImg> imgList;

    @SuppressWarnings("unchecked")
    @Override
    protected void initViewAndDate() {
        setContentView(R.layout.activity_choose_photo);
        setTitle("选择图片");
        imgList = (List<BaseImg>) getIntent().getSerializableExtra("imgList");
        final String healingId = getIntent().getStringExtra("healingId");
        RecyclerView rvPhoto = (RecyclerView) findViewById(R.id.rv_photo);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        final BaseQuickAdapter<BaseImg, BaseViewHolder> adapter = new BaseQuickAdapter<BaseImg, BaseViewHolder>(R.layout.item_choose_photo, imgList) {
            @Override
            protected void convert(BaseViewHolder helper, BaseImg item) {
                DownloadUtil.loadImage((ImageView) helper.getView(R.id.iv_photo), item.imgUrl, R.drawable.ic_placeholder);
                helper.setImageResource(R.id.iv_check, chosen.contains(item) ? R.drawable.ic_photo_checked : R.drawable.ic_photo_unchecked);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                BaseImg img = imgList.get(position);
                if (!chosen.remove(img)) {
                    chosen.add(img);
                }
                adapter.notifyItemChanged(position);
            }
        });
        rvPhoto.setAdapter(adapter);
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setText("下一步");
        tv_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen.isEmpty()) {
                    showToast("请选择图片");
                    return;
                }
                // 保持聊天里的先后顺序
                ArrayList<BaseImg> selected = new ArrayList<>();
                for (BaseImg img : imgList) {
                    if (chosen.contains(img)) {
                        selected.add(img);
                    }
                }
                Intent intent = new Intent(mContext, HealingModifyActivity.class);
                intent.putExtra("healingId", healingId);
                intent.putExtra("imgList", selected);
                startActivity(intent);
                finish();
            }
        });
    }
}
