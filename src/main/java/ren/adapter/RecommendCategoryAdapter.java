/*
 * Shows recommended categories as tiles with a name and an image, and routes a tap to a screen
 * chosen by the category id. The ids -1, -2 and -3 each open their own activity with no extras.
 * Any other id opens ProductListAc with the category's id and name. getView reuses recycled tiles
 * through a ViewHolder tag and rebinds the text, image and click listener on each call.
 */
package ren.adapter;

import android.content.Context;
import android.content.Intent;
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

import ren.activity.product.AreaProductListSimpleAc;
import ren.activity.product.CustomizedAc;
import ren.activity.product.ProductListAc;
import ren.activity.product.SampleProductListAc;
import ren.app.KApp;
import ren.model.RecommendCategory;

public class RecommendCategoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The caller's list, kept without copying; getCount reports its size directly.
	 */
	private List<RecommendCategory> mDatas;

	Context ctx;

	public RecommendCategoryAdapter(Context ctx, List<RecommendCategory> data) {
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
		// Ids are positions, not category ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_recommend_category,
					parent, false);
			holder = new ViewHolder();
			holder.img_image = (ImageView) convertView
					.findViewById(R.id.img_image);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.llRoot = (RelativeLayout) convertView
					.findViewById(R.id.llRoot);

			// The holder rides on the tag so that recycled tiles skip the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RecommendCategory bean = mDatas.get(position);
		holder.txt_name.setText(bean.getName());
		// Loads through KApp.ctx; a new request into the same ImageView replaces any pending one
		// from the tile's previous use.
		Glide.with(KApp.ctx).load(bean.getImg())
				.into(holder.img_image);

		// The listener captures the bean of this bind, so the id checked below is the one the tile
		// now shows.
		holder.llRoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.llRoot:
					// negative ids mark special entries with their own screens
					if(bean.getId()==-1){
						// Id -1 opens CustomizedAc; -2 and -3 below likewise pass no extras to
						// their screens.
						Intent i = new Intent(ctx, CustomizedAc.class);
						ctx.startActivity(i);
					}
					else if(bean.getId()==-2){
						Intent i = new Intent(ctx, AreaProductListSimpleAc.class);
						ctx.startActivity(i);
					}
					else if(bean.getId()==-3){
						Intent i = new Intent(ctx, SampleProductListAc.class);
						ctx.startActivity(i);
					}
					else{
						// Any other id, for example 7, reaches here and starts ProductListAc with
						// id 7 and the category name as extras.
						Intent i = new Intent(ctx, ProductListAc.class);
						i.putExtra("id", bean.getId());
						i.putExtra("name", bean.getName());
						ctx.startActivity(i);
					}
					break;

				default:
					break;
				}
			}
		});
		return convertView;
	}

	/**
	 * Its switch has only a default branch, so it takes no action for any view.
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
		RelativeLayout llRoot;
		TextView txt_name;
	}

}
