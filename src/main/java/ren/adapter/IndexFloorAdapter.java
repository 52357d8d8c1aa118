/*
 * Shows home-page floors, each a banner image over a grid of that floor's products, and opens
 * FloorProductListAc with the floor's id and name when the floor root is tapped. getView reuses
 * recycled views through a ViewHolder tag. On each bind it builds a fresh IndexFloorProductAdapter
 * for the floor's product list and sizes the banner from KApp.screenWidth. It then loads the
 * banner image with Glide.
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

import app.bian.ninety.R;

import com.bumptech.glide.Glide;

import java.util.List;

import ren.activity.product.FloorProductListAc;
import ren.app.KApp;
import ren.model.IndexFloor;
import ren.view.MyGridView;

public class IndexFloorAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Kept as given; it must be non-null because getCount reads its size.
	 */
	private List<IndexFloor> mDatas;

	Context ctx;

	public IndexFloorAdapter(Context ctx, List<IndexFloor> data) {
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

			convertView = mInflater
					.inflate(R.layout.item_index_floor, parent, false);
			holder = new ViewHolder();
			holder.img_image = (ImageView) convertView
					.findViewById(R.id.img_image);
			holder.list_product = (MyGridView) convertView
					.findViewById(R.id.list_product);
			holder.rl_root = (RelativeLayout) convertView
					.findViewById(R.id.rl_root);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final IndexFloor bean = mDatas.get(position);
		// A new child adapter on each bind points the nested grid at this floor's products,
		// replacing whatever a recycled row held.
		IndexFloorProductAdapter list_adapter = new IndexFloorProductAdapter(ctx, bean.getProducts());
		holder.list_product.setAdapter(list_adapter);
		
		// banner height keeps a 119:43 aspect ratio of the screen width
		int imgHeigh = KApp.screenWidth / 119 * 43;
		// The integer division runs left to right: with a width of 1080, 1080 / 119 is 9, and 9 *
		// 43 gives a height of 387 pixels.
		ViewGroup.LayoutParams params = holder.img_image.getLayoutParams();
		params.height = imgHeigh;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		holder.img_image.setLayoutParams(params);

		Glide.with(KApp.ctx).load(bean.getImg())
				.into(holder.img_image);

		// The listener captures this bean, so a recycled row opens the floor it now displays, and
		// both extras are read from that bean at tap time.
		holder.rl_root.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent i = new Intent(ctx, FloorProductListAc.class);
				i.putExtra("id", bean.getId());
				i.putExtra("name", bean.getName());
				ctx.startActivity(i);
			}
			
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView img_image;
		MyGridView list_product;
		RelativeLayout rl_root;
	}
	

}
