/*
 * Fills a ListView with withdrawal records from the caller's list. Rows are inflated once and
 * reused through a holder stored in the view's tag, and each call to getView rewrites all four
 * fields.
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

import ren.model.SalesWithdrawal;

/**
 * Lists withdrawals: number, amount with a ￥ prefix, status and date. Rows take no clicks.
 */
public class SalesWithdrawalAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SalesWithdrawal> mDatas;
    Context ctx;

    /**
     * Caches the row's four text views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView txt_number;
        TextView txt_money;
        TextView txt_status;
        TextView txt_date;
    }

    /**
     * The list is held by reference: rows the caller appends show after notifyDataSetChanged.
     */
    public SalesWithdrawalAdapter(Context context, List<SalesWithdrawal> mDatas) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        ctx = context;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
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
            // Inflated with the parent for layout params but not attached; the ListView attaches
            // it.
            convertView = mInflater.inflate(R.layout.item_sales_withdrawal, parent, false);
            holder = new ViewHolder();
            holder.txt_number = (TextView) convertView.findViewById(R.id.txt_number);
            holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            convertView.setTag(holder);
        } else {
            // A recycled row gets its holder back from the tag. Every field is reset below, so no
            // text from an earlier row remains.
            holder = (ViewHolder) convertView.getTag();
        }
        SalesWithdrawal bean = mDatas.get(position);
        holder.txt_number.setText(bean.getNumber());
        // This is string concatenation, so a null amount shows as "￥null".
        holder.txt_money.setText("￥" + bean.getMoney());
        holder.txt_status.setText(bean.getStatus());
        holder.txt_date.setText(bean.getCreate_at());
        return convertView;
    }
}
