/*
 * Holds a list of items for a wheel view. It reports the list's size as the item count and hands
 * back items by index.
 */
package com.valrero.base;

import android.content.Context;

import com.valrero.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {

    public static final int DEFAULT_LENGTH = -1;

    protected List<T> mList = null;

    public BaseWheelAdapter(Context context, List<T> list, int maxLength){
        super(context);
        mList = list;
    }

    /**
     * Adapter 构造器
     *
     * @param context 上下文
     * @param list 数据源
     */
    public BaseWheelAdapter(Context context, List<T> list){
        this(context, list, DEFAULT_LENGTH);
    }

    public T getItemData(int i){
        // An index outside 0..size-1 gives null instead of throwing. A null list fails here and in
        // getItemsCount.
        if(i >= 0 && i < mList.size()){
            return mList.get(i);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

}
