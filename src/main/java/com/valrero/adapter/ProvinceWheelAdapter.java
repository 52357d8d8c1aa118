/*
 * Wheel adapter that shows each province's Name. It returns null when there is no entity at the
 * index, so that row draws nothing and reads as "".
 */
package com.valrero.adapter;

import android.content.Context;

import com.valrero.base.BaseWheelAdapter;
import com.valrero.model.AddressDtailsEntity;

import java.util.List;

public class ProvinceWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity> {

    public ProvinceWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        AddressDtailsEntity.ProvinceEntity entity = this.getItemData(index);
        if (entity != null) {
            return entity.Name;
        }
        return null;
    }

}
