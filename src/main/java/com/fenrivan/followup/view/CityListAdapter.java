package com.fenrivan.followup.view;

import android.content.Context;

import com.fenrivan.followup.entity.City;

import java.util.List;

/**
 * 城市列表, none chosen until one is tapped
 */
public class CityListAdapter extends SelectListAdapter<City> {

    public CityListAdapter(Context context, List<City> list) {
        super(context, list, -1);
    }

    @Override
    String getName(City item) {
        return item.cityDesc;
    }
}
