/*
 * Binds each FindCourseForm to the item_form_checkable layout through BaseQuickAdapter, putting
 * only the item's title into the cb_form view.
 */
package com.fenrivan.followup.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.FindCourseForm4Json;

public class FlowLayoutAdapter extends BaseQuickAdapter<FindCourseForm4Json.FindCourseForm, BaseViewHolder> {

    public FlowLayoutAdapter() {
        super(R.layout.item_form_checkable);
    }


    @Override
    protected void convert(BaseViewHolder helper, final FindCourseForm4Json.FindCourseForm item) {
        helper.setText(R.id.cb_form, item.title);
    }
}
