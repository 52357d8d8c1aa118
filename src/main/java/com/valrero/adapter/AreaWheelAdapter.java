/*
 * Wheel adapter that shows each area's Name. An index with no entity gives null text, which
 * MyWheelView skips when drawing and reports as "".
 */
package com.valrero.adapter;

import android.content.Context;

import com.valrero.base.BaseWheelAdapter;
import com.valrero.model.AddressDtailsEntity;

import java.util.List;

public class AreaWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.AreaEntity> {

    public AreaWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.AreaEntity> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        AddressDtailsEntity.ProvinceEntity.AreaEntity entity = this.getItemData(index);
        if (entity != null) {
            return entity.Name;
        }
        return null;
    }

}
