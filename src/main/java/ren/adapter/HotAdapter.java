/*
 * Feeds a list of HotProduct items into rows built from item_search and starts ProductDetailAc
 * with the product id on a tap. Each row shows the name, model, current price, struck-through
 * original price and image. Rows are inflated only when no recycled view arrives, and their child
 * views are kept in a ViewHolder set as the view's tag. Each call to getView rebinds all fields
 * from mDatas at the given position.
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
import ren.model.HotProduct;

public class HotAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference as passed in; a null list makes getCount throw.
	 */
	private List<HotProduct> mDatas;

	Context ctx;

	public HotAdapter(Context ctx, List<HotProduct> data) {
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
		// Ids are positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_search, parent, false);
			holder = new ViewHolder();
			holder.img_image = (ImageView) convertView
					.findViewById(R.id.img_image);
			holder.txt_model = (TextView) convertView
					.findViewById(R.id.txt_model);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			holder.txt_org_price = (TextView) convertView
					.findViewById(R.id.txt_org_price);
			holder.rlRoot = (RelativeLayout) convertView
					.findViewById(R.id.rlRoot);

			// The tag carries the holder so the else branch below can reuse the views already
			// looked up.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HotProduct bean = mDatas.get(position);
		holder.txt_name.setText(bean.getName());
		holder.txt_price.setText("\uffe5" + bean.getCurrent_price());
		// The model text is written on every bind, so a recycled row never keeps the previous
		// product's model.
		holder.txt_model.setText(bean.getModel());
		holder.txt_org_price.setText("\uffe5" +bean.getOriginal_price() );
		holder.txt_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// Images load through KApp.ctx rather than the adapter's ctx field.
		Glide.with(KApp.ctx).load(bean.getImg())
				.into(holder.img_image);

		holder.rlRoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set only on rlRoot, so the rlRoot case is the one that runs, and
				// the id extra comes from the bean captured at bind time.
				switch (v.getId()) {
				case R.id.rlRoot:
					Intent i = new Intent(ctx, ProductDetailAc.class);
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

	private class ViewHolder {
		ImageView img_image;
		TextView txt_model;
		TextView txt_name;
		TextView txt_price;
		TextView txt_org_price;
		RelativeLayout rlRoot;
	}

}
