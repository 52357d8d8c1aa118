/*
 * Displays ProductInfo entries as rows and opens ProductDetailAc with the product id when the
 * llRoot view is tapped. Each row shows the product name, a prefixed current price, a
 * struck-through original price and an image. getView inflates item_product_info only when no
 * recycled view is given and stores the child views in a ViewHolder tag for reuse. On each call it
 * rebinds every field from the entry at the position.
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
import ren.model.ProductInfo;

public class ProductInfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Used as passed; it must be non-null because every count and lookup goes through it.
	 */
	private List<ProductInfo> mDatas;

	Context ctx;

	public ProductInfoAdapter(Context ctx, List<ProductInfo> data) {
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
		// The position is the id, so an id only has meaning for the list as it currently stands.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mInflater
					.inflate(R.layout.item_product_info, parent, false);
			holder = new ViewHolder();
			holder.img_image = (ImageView) convertView
					.findViewById(R.id.img_image);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			holder.txt_org_price = (TextView) convertView
					.findViewById(R.id.txt_org_price);
			// llRoot is cast to RelativeLayout, so the layout must declare that view with that
			// type or the cast throws.
			holder.llRoot = (RelativeLayout) convertView
					.findViewById(R.id.llRoot);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ProductInfo bean = mDatas.get(position);
		// The name shown comes from getProductName.
		holder.txt_name.setText(bean.getProductName());
		holder.txt_price.setText("\uffe5" +bean.getCurrent_price());
		holder.txt_org_price.setText("\uffe5" +bean.getOriginal_price() );
		// Redone on every bind, which keeps the strike-through on recycled rows.
		holder.txt_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		Glide.with(KApp.ctx).load(bean.getImg())
				.into(holder.img_image);

		// A fresh listener is attached on each bind, and its captured bean makes the tap open the
		// item the row now shows.
		holder.llRoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.llRoot:
					Intent i = new Intent(ctx,ProductDetailAc.class);
					i.putExtra("id", bean.getId());
					ctx.startActivity(i);
					break;

				default:
					break;
				}

			}
		});
		return convertView;
	}

	/**
	 * No branch here acts on a view id, so clicks routed to this listener have no effect.
	 */
	View.OnClickListener itemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}

		}
	};

	private class ViewHolder {
		ImageView img_image;
		TextView txt_name;
		ImageView img_product;
		TextView txt_price;
		TextView txt_org_price;
		RelativeLayout llRoot;
	}

}
