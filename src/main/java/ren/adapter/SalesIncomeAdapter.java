/*
 * Binds SalesIncome entries to rows of item_sales_income. Each row shows the user's name, an order
 * number, the commission after a ￥ sign, a date, and the user's avatar loaded by Glide. getView
 * reuses recycled row views, finding their children once and caching them in a ViewHolder kept in
 * the view tag. It then fills all five views for the item at the given position. Rows have no
 * click handling.
 */
package ren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.bian.ninety.R;

import com.bumptech.glide.Glide;

import java.util.List;

import ren.app.KApp;
import ren.model.SalesIncome;

public class SalesIncomeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Kept by reference, so getCount reflects the caller's list as it stands when the list view
     * asks.
     */
    private List<SalesIncome> mDatas;
    Context ctx;

    private class ViewHolder {
        ImageView img_image;
        TextView txt_name;
        TextView txt_number;
        TextView txt_offer;
        TextView txt_date;
    }

    public SalesIncomeAdapter(Context context, List<SalesIncome> mDatas) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        ctx = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sales_income, parent, false);
            holder = new ViewHolder();
            holder.img_image = (ImageView) convertView.findViewById(R.id.img_image);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_number = (TextView) convertView.findViewById(R.id.txt_number);
            holder.txt_offer = (TextView) convertView.findViewById(R.id.txt_offer);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All views are refilled on every call, because a recycled row still shows the previous
        // entry's values.
        SalesIncome bean = mDatas.get(position);
        holder.txt_name.setText(bean.getUser_name());
        holder.txt_number.setText(bean.getSo_number());
        holder.txt_offer.setText("￥"+bean.getCommission_price());
        holder.txt_date.setText(bean.getDate());

        // Glide is bound to KApp.ctx rather than ctx. Calling into() on a reused ImageView
        // replaces any load still pending for that view's previous item.
        Glide.with(KApp.ctx)
                .load(bean.getUser_avatar())
                .into(holder.img_image);

        return convertView;
    }
}
