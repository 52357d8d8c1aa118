/*
 * Binds Message beans into item_center_message rows that show the title and creation date. Tapping
 * a row's root layout opens MessageDetailAc with the message id under the "id" extra. The caller's
 * list is held by reference and read on every count and bind.
 */
package ren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import java.util.List;

import ren.activity.center.MessageDetailAc;
import ren.model.Message;

public class CenterMessageAdapter extends BaseAdapter
{
	private LayoutInflater mInflater = null;
	private List<Message> mDatas = null;
	Context ctx;

	public CenterMessageAdapter(Context context, List<Message> list)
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A new row is inflated and its views are cached in a ViewHolder set as the tag. A
		// recycled row reuses that tag instead of repeating the lookups.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_center_message, parent, false);
			holder = new ViewHolder();
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			// txt_line is looked up and cached, but nothing in getView changes it.
			holder.txt_line = (TextView) convertView.findViewById(R.id.txt_line);
			holder.llRoot = (LinearLayout) convertView.findViewById(R.id.llRoot);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// bean is final so the click listener captures this row's message. The listener is
		// replaced on each bind, so a recycled row opens the message it currently shows.
		final Message bean = mDatas.get(position);

		holder.txt_name.setText(bean.getTitle());

		holder.txt_date.setText(bean.getCreate_at());

		holder.llRoot.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ctx, MessageDetailAc.class);
				// The message id goes under the "id" extra; MessageDetailAc must read that key.
				intent.putExtra("id", bean.getId());
				ctx.startActivity(intent);
			}
		});

		return convertView;
	}

	private class ViewHolder
	{
		TextView txt_name, txt_date, txt_line;
		LinearLayout llRoot;
	}
}
