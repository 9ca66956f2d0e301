package com.fenrivan.followup.view.classes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.classes.Topic;

import java.util.List;

/**
 * 专题选择弹窗的列表: 每行一个专题名称
 */
public class TopicAdapter extends BaseQuickAdapter<Topic, BaseViewHolder> {

    public TopicAdapter(List<Topic> data) {
        super(R.layout.item_simple_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Topic item) {
        helper.setText(R.id.tv_title, item.topic_name);
    }
}
