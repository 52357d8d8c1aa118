/*
 * Binds ProductInfo items to item_area_product_simple rows showing image, name, model and price,
 * and opens ProductDetailAc for a tapped row. Row views are cached in a ViewHolder kept in the
 * view's tag, so recycled rows skip findViewById. The adapter holds the caller's list without
 * copying it, and getCount and getItem read it directly, so the list must not be null.
 */
package ren.adapter;

import android.content.Context;
import android.content.Intent;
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

public class AreaProductSimpleAdapter extends BaseAdapter {

    Context ctx;
    private LayoutInflater mInflater;
    private List<ProductInfo> mDatas;

    public AreaProductSimpleAdapter(Context context, List<ProductInfo> data) {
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

    /**
     * The position serves as the item id.
     */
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
            view = mInflater.inflate(R.layout.item_area_product_simple, arg2, false);
            holder = new ViewHolder();
            holder.img_image = (ImageView) view.findViewById(R.id.img_image);
            holder.txt_model = (TextView) view.findViewById(R.id.txt_model);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_price = (TextView) view.findViewById(R.id.txt_price);
            holder.rlRoot = (RelativeLayout) view.findViewById(R.id.rlRoot);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // bean is final so that the click listener created below can capture it.
        final ProductInfo bean = mDatas.get(position);
        holder.txt_name.setText(bean.getProductName());
        holder.txt_price.setText("￥" + bean.getCurrent_price());
        holder.txt_model.setText(bean.getModel());
        Glide.with(KApp.ctx).load(bean.getImg()).into(holder.img_image);
        // The listener is replaced on every bind, so a recycled row opens the product it now shows
        // and not the one it showed before.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.rlRoot) {
                    Intent intent = new Intent(ctx, ProductDetailAc.class);
                    // The detail screen receives the product id under the key "id".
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
        TextView txt_model;
        TextView txt_price;
        RelativeLayout rlRoot;
    }
}
