/*
 * Lists an order's items in detail form: the name, then the model, unit price and quantity each
 * after a Chinese label, plus a photo loaded by Glide. Unlike CenterSoItemAdapter, which opens the
 * parent order, tapping a row here opens ProductDetailAc with the item's product id under the "id"
 * extra. Rows are recycled through a ViewHolder stored in each view's tag.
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
import ren.model.CenterSoItem;

public class CenterSoItemDetailAdapter extends BaseAdapter
{
	private LayoutInflater mInflater = null;
	private List<CenterSoItem> mDatas = null;
	Context ctx;

	public CenterSoItemDetailAdapter(Context context, List<CenterSoItem> list)
	{
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = list;
		this.ctx = context;
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{

		ViewHolder holder = null;
		if (convertView == null)
		{
			// This adapter inflates item_center_so_item2, a different layout from the one
			// CenterSoItemAdapter uses, so the two item views can differ.
			convertView = mInflater.inflate(R.layout.item_center_so_item2, parent, false);
			holder = new ViewHolder();
			holder.img_image = (ImageView) convertView.findViewById(R.id.img_image);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_model = (TextView) convertView.findViewById(R.id.txt_model);
			holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.txt_number = (TextView) convertView.findViewById(R.id.txt_number);
			// llRoot is cast to RelativeLayout here, so the llRoot view in item_center_so_item2
			// must be a RelativeLayout or the cast throws ClassCastException.
			holder.llRoot = (RelativeLayout) convertView.findViewById(R.id.llRoot);
			holder.txt_line = (TextView) convertView.findViewById(R.id.txt_line);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final CenterSoItem bean = mDatas.get(position);
		if (position == mDatas.size() - 1) //如果是最后一个，最后一根线隐藏
		{
			holder.txt_line.setVisibility(View.GONE);
		} else
		{
			holder.txt_line.setVisibility(View.GONE);
		}

		holder.txt_name.setText(bean.getProductName());
		holder.txt_model.setText("型号：" + bean.getModel());
		// The values are concatenated as the getters return them, with no currency formatting. For
		// example, a current price of 12.5 and a number of 2 show as 单价：12.5 and 数量：2.
		holder.txt_price.setText("单价：" + bean.getCurrentPrice());
		holder.txt_number.setText("数量：" + bean.getNumber());

		Glide.with(KApp.ctx).load(bean.getProductPhoto()).into(holder.img_image);

		// The listener is replaced on each bind and captures this row's bean, so a recycled row
		// opens the product it currently shows.
		holder.llRoot.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ctx, ProductDetailAc.class);
				intent.putExtra("id", bean.getProductId());
				ctx.startActivity(intent);
			}
		});

		return convertView;
	}


	private class ViewHolder
	{
		ImageView img_image;
		TextView txt_name, txt_model, txt_price, txt_number, txt_line;
		RelativeLayout llRoot;
	}

}
