/*
 * Fills the grid cells of one floor with RecommendProduct entries and opens ProductDetailAc with
 * the product id when a cell is tapped. Each cell shows an image, the current price and a
 * struck-through original price. Each cell's views are looked up once at inflation and kept in a
 * ViewHolder tag, and every getView call then rebinds them from the entry at that position.
 */
package ren.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class IndexFloorProductAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The list passed in is used directly; an empty list yields no cells.
	 */
	private List<RecommendProduct> mDatas;

	Context ctx;

	public IndexFloorProductAdapter(Context ctx, List<RecommendProduct> data) {
		mInflater = LayoutInflater.from(ctx);
		this.mDatas = data;
		this.ctx = ctx;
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
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_index_floor_product,
					parent, false);
			holder = new ViewHolder();
			holder.img_image = (ImageView) convertView
					.findViewById(R.id.img_img);
			holder.txt_price1 = (TextView) convertView
					.findViewById(R.id.txt_price1);
			holder.txt_price2 = (TextView) convertView
					.findViewById(R.id.txt_price2);
			holder.rl_root = (RelativeLayout) convertView
					.findViewById(R.id.rl_root);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RecommendProduct bean = mDatas.get(position);

		Glide.with(KApp.ctx).load(bean.getImg()).into(holder.img_image);

		// Both prices are set as returned, with no prefix character in front.
		holder.txt_price1.setText(bean.getCurrent_price());
		holder.txt_price2.setText(bean.getOriginal_price());
		// Applied on every bind, so recycled cells keep the strike-through.
		holder.txt_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		holder.rl_root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no switch on the view id here, so any click on rl_root opens the detail
				// screen for the captured bean.
				Intent i = new Intent(ctx, ProductDetailAc.class);
				i.putExtra("id", bean.getId());
				ctx.startActivity(i);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView img_image;
		TextView txt_price1;
		TextView txt_price2;
		RelativeLayout rl_root;
	}
}
