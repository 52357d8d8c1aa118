/*
 * Fills the nested grid in each order row of CenterSoAdapter with one cell per CenterSoItem,
 * showing the product name and a photo loaded by Glide. Tapping a cell opens SoDetailAc for the
 * item's parent order. It uses the order id that CenterSoAdapter writes into every item before it
 * creates this adapter.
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

import ren.activity.so.SoDetailAc;
import ren.app.KApp;
import ren.model.CenterSoItem;

public class CenterSoItemAdapter extends BaseAdapter
{
	private LayoutInflater mInflater = null;
	private List<CenterSoItem> mDatas = null;
	Context ctx;

	public CenterSoItemAdapter(Context context, List<CenterSoItem> list)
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

	/**
	 * Cells are recycled through a ViewHolder kept in each view's tag. The views are looked up
	 * only when a new cell is inflated.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{

		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_center_so_item, parent, false);
			holder = new ViewHolder();
			holder.img_image = (ImageView) convertView.findViewById(R.id.img_image);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			// rl_root is cast to RelativeLayout, so the layout's rl_root view must be a
			// RelativeLayout or the cast throws ClassCastException.
			holder.rl_root = (RelativeLayout) convertView.findViewById(R.id.rl_root);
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

		// Tapping a cell opens the order, not the product, because the "id" extra comes from
		// getSoId. The listener is replaced on each bind, so a recycled cell follows its current
		// item.
		holder.rl_root.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ctx, SoDetailAc.class);
				intent.putExtra("id", bean.getSoId());
				ctx.startActivity(intent);
			}
		});

		holder.txt_name.setText(bean.getProductName());

		// The photo loads through KApp.ctx. Binding into a recycled ImageView replaces that view's
		// earlier Glide request.
		Glide.with(KApp.ctx).load(bean.getProductPhoto()).into(holder.img_image);

		return convertView;
	}

	private class ViewHolder
	{
		RelativeLayout rl_root;
		ImageView img_image;
		TextView txt_name, txt_line;
	}
}
