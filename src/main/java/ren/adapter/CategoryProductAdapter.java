/*
 * Shows the products of a category as item_category_product rows with image, name, current price
 * and a struck-through original price; tapping a row opens ProductDetailAc with the product id.
 * mDatas is public, so callers may change or replace the list directly and then ask the adapter to
 * redraw. Each newly inflated view has its children looked up once and kept in a ViewHolder in its
 * tag.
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

public class CategoryProductAdapter extends BaseAdapter {

    Context ctx;
    private LayoutInflater mInflater;
    /**
     * Public and held by reference; getCount reads its size on every call, so it must not be null.
     */
    public List<ProductInfo> mDatas;

    public CategoryProductAdapter(Context context, List<ProductInfo> data) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        ctx = context;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_category_product, arg2, false);
            holder = new ViewHolder();
            holder.img_image = (ImageView) view.findViewById(R.id.img_image);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_price = (TextView) view.findViewById(R.id.txt_price);
            holder.txt_org_price = (TextView) view.findViewById(R.id.txt_org_price);
            holder.llRoot = (RelativeLayout) view.findViewById(R.id.llRoot);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ProductInfo bean = mDatas.get(position);
        holder.txt_name.setText(bean.getProductName());
        // Both prices carry a yen sign, so current 9.9 and original 19.9 show as ￥9.9 next to a
        // crossed-out ￥19.9.
        holder.txt_price.setText("￥" + bean.getCurrent_price());
        holder.txt_org_price.setText("￥" + bean.getOriginal_price());
        // The strike-through is set on every bind, so each row's original price shows it whether
        // the view is new or recycled.
        holder.txt_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(KApp.ctx).load(bean.getImg()).into(holder.img_image);

        // Each bind installs a new listener tied to this row's product, so a recycled row never
        // opens a stale item.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.llRoot) {
                    Intent intent = new Intent(ctx, ProductDetailAc.class);
                    intent.putExtra("id", bean.getId());
                    ctx.startActivity(intent);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView img_image;
        TextView txt_name;
        TextView txt_price;
        TextView txt_org_price;
        RelativeLayout llRoot;
        ImageView img_product;
    }
}
