/*
 * Fills a ListView with tracking entries from the caller's list. It uses the same holder-in-tag
 * reuse as the other list adapters, and each call to getView rewrites the name, note and date.
 */
package ren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bian.ninety.R;

import java.util.List;

import ren.model.Logistics;

/**
 * Lists the tracking events of an order: name, note and date. Rows take no clicks.
 */
public class SoLogisticsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Logistics> mDatas;
    Context ctx;

    /**
     * Holds the row's three text views so that recycled rows skip the lookups.
     */
    private class ViewHolder {
        TextView txt_name;
        TextView txt_note;
        TextView txt_date;
    }

    /**
     * The list is held by reference: rows the caller appends show after notifyDataSetChanged.
     */
    public SoLogisticsAdapter(Context context, List<Logistics> mDatas) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        ctx = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_so_logistics, parent, false);
            holder = new ViewHolder();
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_note = (TextView) convertView.findViewById(R.id.txt_note);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its holder, and all three texts are overwritten below.
            holder = (ViewHolder) convertView.getTag();
        }
        Logistics bean = mDatas.get(position);
        holder.txt_name.setText(bean.getName());
        holder.txt_note.setText(bean.getNote());
        holder.txt_date.setText(bean.getDate());
        return convertView;
    }
}
