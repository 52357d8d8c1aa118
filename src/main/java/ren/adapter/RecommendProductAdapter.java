/*
 * Binds a list of RecommendProduct beans to rows of item_recommend_product for a list view. Each
 * row shows the name, the current price, the original price struck through, and an image loaded
 * with Glide. getView inflates a row only when no recycled view is offered, and caches the row's
 * child views in a ViewHolder kept as the view tag. It then rebinds every field on each call.
 * Tapping a row's llRoot starts ProductDetailAc with the product id in the "id" extra, using the
 * context given to the constructor.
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
import ren.model.RecommendProduct;

public class RecommendProductAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes the caller makes to the list show up after
     * notifyDataSetChanged. getCount and getView both read it directly.
     */
    private List<RecommendProduct> mDatas;
    Context ctx;

    private class ViewHolder {
        ImageView img_image;
        TextView txt_name;
        TextView txt_price;
        TextView txt_org_price;
        RelativeLayout llRoot;
    }

    public RecommendProductAdapter(Context context, List<RecommendProduct> mDatas) {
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recommend_product, parent, false);
            holder = new ViewHolder();
            holder.img_image = (ImageView) convertView.findViewById(R.id.img_image);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.txt_org_price = (TextView) convertView.findViewById(R.id.txt_org_price);
            holder.llRoot =(RelativeLayout) convertView.findViewById(R.id.llRoot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field below is set on each bind, because a recycled row still holds the previous
        // item's text and image.
        final RecommendProduct bean = mDatas.get(position);
        holder.txt_name.setText(bean.getName());
        holder.txt_price.setText("￥" + bean.getCurrent_price());
        holder.txt_org_price.setText("￥" + bean.getOriginal_price());
        holder.txt_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间线
        Glide.with(KApp.ctx)
                .load(bean.getImg())
                .into(holder.img_image);

        // A new listener is made on each bind so it captures this position's bean; an older
        // listener left on a recycled row would open the wrong product.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.llRoot) {
                    Intent it = new Intent(ctx, ProductDetailAc.class);
                    it.putExtra("id",bean.getId());
                    ctx.startActivity(it);
                }
            }
        });

        return convertView;
    }
    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
}
