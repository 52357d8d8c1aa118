/*
 * Binds a list of CenterFavorite beans into rows of item_center_favorite, each showing the name,
 * the current price after a yuan sign and an image loaded by Glide. Each row has two tap targets.
 * One opens ProductDetailAc with the product id under the "id" extra. The other sends a GET
 * request built by NetUtil and, on result code 1000, posts a CenterFavoriteReloadEvent on the
 * default EventBus so that a subscriber can reload the list.
 */
package ren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ren.activity.product.ProductDetailAc;
import ren.app.KApp;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.event.CenterFavoriteReloadEvent;
import ren.icallBack.INetCallBack;
import ren.model.CenterFavorite;
import ren.model.JsonModel;

public class CenterFavoriteAdapter extends BaseAdapter
{
	private LayoutInflater mInflater = null;
	/**
	 * The caller's list is kept by reference, not copied. getCount and getView read it directly,
	 * so it must be non-null, and the caller must notify the adapter after changing it.
	 */
	private List<CenterFavorite> mDatas = null;
	/**
	 * This context is used to start ProductDetailAc from a row and to build and send the favorite
	 * request.
	 */
	Context ctx;

	public CenterFavoriteAdapter(Context context, List<CenterFavorite> list)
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
		// Row ids are plain positions, so an id moves to another item when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Views are inflated and looked up only when no recycled row is passed in. A recycled row
		// carries its ViewHolder in its tag, so the findViewById lookups run once per row view
		// rather than once per bind.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_center_favorite, parent, false);
			holder = new ViewHolder();
			holder.img_image = (ImageView) convertView.findViewById(R.id.img_image);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
			// The llRoot view is cast to LinearLayout, so the layout's llRoot must be a
			// LinearLayout or the cast throws ClassCastException.
			holder.llRoot = (LinearLayout) convertView.findViewById(R.id.llRoot);
			holder.txt_FavoriteAdd = (TextView) convertView.findViewById(R.id.txt_FavoriteAdd);
			holder.txt_go_buy = (TextView) convertView.findViewById(R.id.txt_go_buy);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();

		}

		// bean is final so the listeners below capture this position's item. Both listeners are
		// replaced on every bind, so a recycled row never acts on the item it showed before.
		final CenterFavorite bean = mDatas.get(position);

		holder.txt_name.setText(bean.getName());
		holder.txt_price.setText("￥" + bean.getCurrent_price());
		// The image loads through KApp.ctx rather than ctx. Binding a new URL into a recycled
		// ImageView replaces that view's earlier Glide request.
		Glide.with(KApp.ctx).load(bean.getImg()).into(holder.img_image);

		holder.txt_go_buy.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// This listener is attached only to txt_go_buy, so the single case is the only id
				// it ever receives.
				switch (v.getId())
				{
					case R.id.txt_go_buy:
						Intent intent = new Intent(ctx, ProductDetailAc.class);
						intent.putExtra("id", bean.getProductid());
						ctx.startActivity(intent);
						break;
				}
			}
		});

		holder.txt_FavoriteAdd.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				doFavoriteAdd(bean.getProductid());
			}
		});

		return convertView;
	}

	/**
	 * Sends product_id as a request parameter to the favorite-add endpoint. The outcome arrives
	 * later in the callback, and postError does nothing, so a failed request gives the user no
	 * feedback.
	 */
	void doFavoriteAdd(Long product_id)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("product_id", product_id);

		NetUtil util = new NetUtil();
		String url = util.spellUrl(ctx, true, R.string.json_root, R.string.json_product_favorite_add, params);
		LogTM.L("soask", "json_product_favorite_add=" + url);
		util.setCallBack(new INetCallBack()
		{
			@Override
			public void postExec(JsonModel model)
			{
				// Only result code 1000 posts the reload event; any other code is dropped without
				// a message.
				if (model.getResultCode() == 1000)
				{
					//发事件刷新收藏列表
					EventBus.getDefault().post(new CenterFavoriteReloadEvent());
				}
			}

			@Override
			public void postError(JsonModel model)
			{
			}
		});
		util.TransferData_Get(ctx, url);
	}

	private class ViewHolder
	{
		ImageView img_image;
		TextView txt_name, txt_price;
		TextView txt_FavoriteAdd, txt_go_buy;
		LinearLayout llRoot;
	}
}
