/*
 * Feeds a wheel view with city names, taking each row's text from the Name of the city at that
 * index in the base adapter's list.
 */
package com.valrero.adapter;

import android.content.Context;

import com.valrero.base.BaseWheelAdapter;
import com.valrero.model.AddressDtailsEntity;

import java.util.List;

public class CityWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.CityEntity> {

    public CityWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.CityEntity> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        // getItemData yields null for an index outside the list, so such rows get null text.
        AddressDtailsEntity.ProvinceEntity.CityEntity entity = this.getItemData(index);
        if (entity != null) {
            return entity.Name;
        }
        return null;
    }

}
