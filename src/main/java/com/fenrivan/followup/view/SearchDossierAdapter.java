/*
 * Supplies a fixed menu of seven dossier search options, starting with "all". Each option is a
 * field key with its display label, and the constructor sets the list, so no caller has to load
 * it.
 */
package com.fenrivan.followup.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class SearchDossierAdapter extends BaseQuickAdapter<KeyValue, BaseViewHolder> {

    public SearchDossierAdapter() {
        super(R.layout.item_simple_text);
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("all", "全部"));
        list.add(new KeyValue("inCsmDate", "入组日期"));
        list.add(new KeyValue("treatDate", "就诊日期"));
        list.add(new KeyValue("surgeDate", "手术日期"));
        list.add(new KeyValue("outHosDate", "出院日期"));
        list.add(new KeyValue("gender", "性别"));
        list.add(new KeyValue("supervisor", "主管医生"));
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValue item) {
        helper.setText(R.id.tv_title, item.name);
        // setGone with false hides the divider on every row.
        helper.setGone(R.id.view_line, false);
    }
}
