/*
 * Binds a list of LocalShopProductInfo items to rows for an AdapterView and opens ProductDetailAc
 * with the item's id when a row is tapped. Each row shows the name, the current price, a
 * struck-through original price and an image. getView inflates a row only when no recycled view is
 * supplied, and caches the row's child views in a ViewHolder stored as the view's tag. It then
 * rebinds every shown field from the list entry at the position.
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
import ren.model.LocalShopProductInfo;

public class FoorProductAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The caller's list is kept as given, not copied, and must not be null, because getCount and
	 * getItem read it directly.
	 */
	private List<LocalShopProductInfo> mDatas;

	Context ctx;

	public FoorProductAdapter(Context ctx, List<LocalShopProductInfo> data) {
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
		// The position doubles as the id, so an id names a slot rather than a product, and it
		// changes meaning when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_local_shop_product,
					parent, false);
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

			// Storing the holder as the tag lets later calls that receive this recycled view skip
			// the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final LocalShopProductInfo bean = mDatas.get(position);
		holder.txt_name.setText(bean.getName());
		holder.txt_price.setText("\uffe5" + bean.getCurrent_price());
		holder.txt_org_price.setText("\uffe5" +bean.getOriginal_price() );
		// Set on every bind, so the strike-through holds whether the row was just inflated or
		// recycled.
		holder.txt_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// Loading into the view replaces any earlier Glide request for that ImageView, so a
		// recycled row does not end up with the previous item's picture.
		Glide.with(ctx).load(bean.getImg())
				.into(holder.img_image);

		// A new listener is attached on each bind and captures this position's bean, so a recycled
		// row opens the product it now shows.
		holder.rlRoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
