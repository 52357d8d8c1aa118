/*
 * Lists ProductCategory entries as rows. A row whose entry has selected equal to 1 gets a white
 * background and a visible flag, while the others use the page background with the flag hidden.
 * Tapping a row marks only that category as selected in the shared list. It also posts a
 * CategoryChangedEvent with the category id on the default EventBus, so other components can react
 * to the change.
 */
package ren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ren.event.CategoryChangedEvent;
import ren.model.ProductCategory;

public class ProductCategoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The selection state lives in these entries, so the click handler and getView share it.
	 */
	private List<ProductCategory> mDatas;

	Context ctx;

	public ProductCategoryAdapter(Context ctx, List<ProductCategory> data) {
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

			convertView = mInflater.inflate(R.layout.item_product_category,
					parent, false);
			holder = new ViewHolder();
			holder.rl_category = (RelativeLayout) convertView
					.findViewById(R.id.rl_category);
			holder.txt_flag = (TextView) convertView
					.findViewById(R.id.txt_flag);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ProductCategory bean = mDatas.get(position);

		holder.txt_name.setText(bean.getName());

		// Resets to the unselected look first, because a recycled row may still show the previous
		// entry's highlight.
		holder.rl_category.setBackgroundColor(ctx.getColor(R.color.pageBg));

		holder.txt_flag.setVisibility(View.GONE);

		// The null check guards the unboxing of getSelected; any value other than 1, such as -1,
		// leaves the row unselected.
		if (bean.getSelected() != null && bean.getSelected() == 1) {
			holder.rl_category
					.setBackgroundColor(ctx.getColor(R.color.white));
			holder.txt_flag.setVisibility(View.VISIBLE);
		}

		holder.rl_category.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_category:
					// For example, with three categories, tapping the second leaves the selected
					// values as -1, 1, -1.
					for (int i = 0; i < mDatas.size(); i++) {
						mDatas.get(i).setSelected(-1);
					}
					bean.setSelected(1);
					// The event is the only thing that carries the change out; this handler does
					// not redraw the list itself, so the new highlight appears on the next bind.
					EventBus.getDefault().post(
							new CategoryChangedEvent(bean.getId()));
					break;
				default:
					break;
				}

			}
		});

		return convertView;
	}

	/**
	 * Its switch holds only a default branch, so any click it receives does nothing.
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
		RelativeLayout rl_category;
		TextView txt_flag;
		TextView txt_name;
	}

}
