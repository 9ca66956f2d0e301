package com.fenrivan.followup.view;

import android.content.Context;

import com.fenrivan.followup.entity.Province;

import java.util.List;

/**
 * 省份列表, the first province chosen until another is tapped
 */
public class ProvinceListAdapter extends SelectListAdapter<Province> {

    public ProvinceListAdapter(Context context, List<Province> list) {
        super(context, list, 0);
    }

    @Override
    String getName(Province item) {
        return item.provinceDesc;
    }
}
