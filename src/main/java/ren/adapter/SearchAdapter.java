/*
 * Binds ProductInfo search results to rows of item_search. Each row shows the product name, model,
 * current price, original price struck through, and an image fetched by Glide. getView recycles
 * rows through a ViewHolder kept in each view's tag and rewrites every field on each call. Tapping
 * rlRoot opens ProductDetailAc with the product's id in the "id" extra, the same key
 * RecommendProductAdapter uses for that screen.
 */
package ren.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import com.bumptech.glide.Glide;

import java.util.List;

import ren.activity.product.ProductDetailAc;
import ren.app.KApp;
import ren.model.ProductInfo;

public class SearchAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Referenced, not copied; getCount and getView read the caller's list as it currently stands.
     */
    private List<ProductInfo> mDatas;
    Context ctx;

    private class ViewHolder {
        ImageView img_image;
        TextView txt_name;
        TextView txt_model;
        TextView txt_price;
        TextView txt_org_price;
        RelativeLayout rlRoot;
    }

    public SearchAdapter(Context context, List<ProductInfo> mDatas) {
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
        // Returns the position itself, so an id is only valid until the order of the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search, parent, false);
            holder = new ViewHolder();
            holder.img_image = (ImageView) convertView.findViewById(R.id.img_image);
            holder.txt_model = (TextView) convertView.findViewById(R.id.txt_model);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.txt_org_price = (TextView) convertView.findViewById(R.id.txt_org_price);
            holder.rlRoot =(RelativeLayout) convertView.findViewById(R.id.rlRoot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProductInfo bean = mDatas.get(position);
        holder.txt_name.setText(bean.getProductName());
        // Prices are joined to the ￥ sign as they are, with no number formatting, so the text is
        // whatever string form the getter's value takes.
        holder.txt_price.setText("￥" + bean.getCurrent_price());
        holder.txt_model.setText(bean.getModel());
        holder.txt_org_price.setText("￥" + bean.getOriginal_price());
        // setFlags replaces the paint's whole flag set with the strike-through flag. Doing this on
        // every bind keeps recycled rows struck through.
        holder.txt_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间线
        Glide.with(KApp.ctx)
                .load(bean.getImg())
                .into(holder.img_image);

        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id test passes for taps on rlRoot itself, the only view given this listener.
                if (v.getId() == R.id.rlRoot) {
                    Intent it = new Intent(ctx, ProductDetailAc.class);
                    it.putExtra("id",bean.getId());
                    ctx.startActivity(it);
                }
            }
        });
        return convertView;
    }
}
