package com.valrero.view.wheelview;

import android.content.Context;

/**
 * Text items of a MyWheelView: how many there are and the text of each.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
