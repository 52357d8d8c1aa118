/*
 * Renders a list of CenterSo orders. Each row shows the order number, the status text, a summary
 * of item count and amount due, and a nested MyGridView of the order's items driven by a fresh
 * CenterSoItemAdapter. The status string decides which action buttons appear. Each action either
 * starts an activity with the order id, or sends a GET request through NetUtil whose callback
 * shows a toast and, on result code 1000, posts a SoStatusUpEvent so that a subscriber can refresh
 * the orders. Cancel, receive, warn and refund share one request pattern and differ only in
 * endpoint and parameter key.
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
import android.widget.Toast;

import app.bian.ninety.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ren.activity.so.SoDetailAc;
import ren.activity.so.SoLogisticsAc;
import ren.activity.so.SoPayAc;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.event.SoStatusUpEvent;
import ren.icallBack.INetCallBack;
import ren.model.CenterSo;
import ren.model.JsonModel;
import ren.view.MyGridView;

public class CenterSoAdapter extends BaseAdapter
{
	private LayoutInflater mInflater = null;
	private List<CenterSo> mDatas = null;
	/**
	 * This context starts the order activities, shows the toasts and builds the request URLs.
	 */
	Context ctx;

	public CenterSoAdapter(Context context, List<CenterSo> list)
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
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_center_so, parent, false);
			holder = new ViewHolder();
			holder.mList = (MyGridView) convertView.findViewById(R.id.mList);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
			holder.txt_payInfo = (TextView) convertView.findViewById(R.id.txt_payInfo);
			holder.llRoot = (LinearLayout) convertView.findViewById(R.id.llRoot);
			holder.txt_SoPay = (TextView) convertView.findViewById(R.id.txt_SoPay);
			holder.txt_SoCancel = (TextView) convertView.findViewById(R.id.txt_SoCancel);
			holder.txt_SoReceive = (TextView) convertView.findViewById(R.id.txt_SoReceive);
			holder.txt_SoWarn = (TextView) convertView.findViewById(R.id.txt_SoWarn);
			holder.txt_refund = (TextView) convertView.findViewById(R.id.txt_refund);
			holder.txt_SoLogistics = (TextView) convertView.findViewById(R.id.txt_SoLogistics);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final CenterSo bean = mDatas.get(position);

		// The header shows the order number after a label and the status exactly as received. The
		// summary reads, for example, 共3件商品 需要付款￥59 for three items and a transfer price of 59.
		holder.txt_name.setText("编号:" + bean.getNumber());
		holder.txt_status.setText(bean.getStatus());
		holder.txt_payInfo.setText("共" + bean.getItemSize() + "件商品 需要付款￥" + bean.getTranPrice());
		//每个商品记住所属订单，点击时打开订单详情
		for (int i = 0; i < bean.getItemList().size(); i++)
		{
			// The order id is written into each item bean on every bind, which changes the model
			// objects themselves. CenterSoItemAdapter reads the id back through getSoId for its
			// click intent, and getItemList must be non-null.
			bean.getItemList().get(i).setSoId(bean.getId());
		}
		// A new child adapter is created on each bind, so a recycled row shows the current order's
		// items rather than those of the order it held before.
		CenterSoItemAdapter adapter = new CenterSoItemAdapter(ctx, bean.getItemList());
		holder.mList.setAdapter(adapter);

		holder.llRoot.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ctx, SoDetailAc.class);
				intent.putExtra("id", bean.getId());
				ctx.startActivity(intent);
			}
		});

		// All six action buttons are hidden first, so a recycled row never keeps buttons from an
		// earlier order's status. The chain below then shows at most two of them.
		holder.txt_SoPay.setVisibility(View.GONE);
		holder.txt_SoCancel.setVisibility(View.GONE);
		holder.txt_SoReceive.setVisibility(View.GONE);
		holder.txt_SoWarn.setVisibility(View.GONE);
		holder.txt_refund.setVisibility(View.GONE);
		holder.txt_SoLogistics.setVisibility(View.GONE);

		// The status is matched against three exact strings, and getStatus must be non-null. 待处理
		// shows pay and cancel, 待发货 shows warn and refund, and 待收货 shows receive and logistics.
		// Any other status leaves every button hidden. For example, an order with status 待发货 shows
		// only txt_SoWarn and txt_refund.
		if (bean.getStatus().equals("待处理"))
		{
			holder.txt_SoPay.setVisibility(View.VISIBLE);
			holder.txt_SoCancel.setVisibility(View.VISIBLE);
		} else if (bean.getStatus().equals("待发货"))
		{
			holder.txt_SoWarn.setVisibility(View.VISIBLE);
			holder.txt_refund.setVisibility(View.VISIBLE);
		} else if (bean.getStatus().equals("待收货"))
		{
			holder.txt_SoReceive.setVisibility(View.VISIBLE);
			holder.txt_SoLogistics.setVisibility(View.VISIBLE);
		}

		// Listeners are set on all six buttons whatever their visibility, but only the visible
		// ones can be tapped.
		holder.txt_SoPay.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ctx, SoPayAc.class);
				// Pay passes the order id under "so_id", while the row click passes it under "id".
				intent.putExtra("so_id", bean.getId());
				ctx.startActivity(intent);
			}
		});

		holder.txt_SoCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				doCancel(bean.getId());
			}
		});

		holder.txt_SoReceive.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				doFinish(bean.getId());
			}
		});

		holder.txt_SoWarn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				doWarn(bean.getId());
			}
		});

		holder.txt_refund.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				doRefund(bean.getId());
			}
		});

		holder.txt_SoLogistics.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				doLogistics(bean.getId());
			}
		});

		return convertView;
	}

	/**
	 * Cancels the order by sending soid to the cancel endpoint. The success toast and the refresh
	 * event happen only for result code 1000; any other code, and any transport error, shows the
	 * error text from the model.
	 */
	void doCancel(Long soid)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("soid", soid);

		NetUtil util = new NetUtil();
		String url = util.spellUrl(ctx, true, R.string.json_root, R.string.json_center_so_cancel, params);
		LogTM.L("soask", "json_center_so_cancel=" + url);
		util.setCallBack(new INetCallBack()
		{
			@Override
			public void postExec(JsonModel model)
			{
				if (model.getResultCode() == 1000)
				{
					Toast.makeText(ctx, "订单取消成功", Toast.LENGTH_SHORT).show();
					//发事件刷新
					EventBus.getDefault().post(new SoStatusUpEvent());
				} else
				{
					Toast.makeText(ctx, model.getError(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void postError(JsonModel model)
			{
				Toast.makeText(ctx, model.getError(), Toast.LENGTH_SHORT).show();
			}
		});
		util.TransferData_Get(ctx, url);
	}

	/**
	 * Same flow as doCancel but against the finish endpoint; the receive button triggers it.
	 */
	void doFinish(Long soid)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("soid", soid);

		NetUtil util = new NetUtil();
		String url = util.spellUrl(ctx, true, R.string.json_root, R.string.json_center_so_finish, params);
		LogTM.L("soask", "json_center_so_finish=" + url);
		util.setCallBack(new INetCallBack()
		{
			@Override
			public void postExec(JsonModel model)
			{
				if (model.getResultCode() == 1000)
				{
					Toast.makeText(ctx, "操作成功", Toast.LENGTH_SHORT).show();
					//发事件刷新
					EventBus.getDefault().post(new SoStatusUpEvent());
				} else
				{
					Toast.makeText(ctx, model.getError(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void postError(JsonModel model)
			{
				Toast.makeText(ctx, model.getError(), Toast.LENGTH_SHORT).show();
			}
		});
		util.TransferData_Get(ctx, url);
	}

	void doWarn(Long so_id)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		// The warn request uses the key so_id, unlike the soid key that cancel, finish and refund
		// send.
		params.put("so_id", so_id);

		NetUtil util = new NetUtil();
		String url = util.spellUrl(ctx, true, R.string.json_root, R.string.json_center_so_warn, params);
		LogTM.L("soask", "json_center_so_warn=" + url);
		util.setCallBack(new INetCallBack()
		{
			@Override
			public void postExec(JsonModel model)
			{
				if (model.getResultCode() == 1000)
				{
					Toast.makeText(ctx, "操作成功", Toast.LENGTH_SHORT).show();
					//发事件刷新
					EventBus.getDefault().post(new SoStatusUpEvent());
				} else
				{
					Toast.makeText(ctx, model.getError(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void postError(JsonModel model)
			{
				Toast.makeText(ctx, model.getError(), Toast.LENGTH_SHORT).show();
			}
		});
		util.TransferData_Get(ctx, url);
	}

	/**
	 * The refund request uses the soid key and the same success and error handling as doCancel.
	 */
	void doRefund(Long soid)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("soid", soid);

		NetUtil util = new NetUtil();
		String url = util.spellUrl(ctx, true, R.string.json_root, R.string.json_center_so_refund, params);
		LogTM.L("soask", "json_center_so_refund=" + url);
		util.setCallBack(new INetCallBack()
		{
			@Override
			public void postExec(JsonModel model)
			{
				if (model.getResultCode() == 1000)
				{
					Toast.makeText(ctx, "操作成功", Toast.LENGTH_SHORT).show();
					//发事件刷新
					EventBus.getDefault().post(new SoStatusUpEvent());
				} else
				{
					Toast.makeText(ctx, model.getError(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void postError(JsonModel model)
			{
				Toast.makeText(ctx, model.getError(), Toast.LENGTH_SHORT).show();
			}
		});
		util.TransferData_Get(ctx, url);
	}

	/**
	 * Logistics sends no request; it only opens SoLogisticsAc with the order id under "so_id".
	 */
	void doLogistics(Long so_id)
	{
		Intent intent = new Intent(ctx, SoLogisticsAc.class);
		intent.putExtra("so_id", so_id);
		ctx.startActivity(intent);
	}

	/**
	 * Caches the eleven views that are looked up once per inflated order row: the grid, three
	 * header texts, six action buttons and the root layout.
	 */
	private class ViewHolder
	{
		MyGridView mList;
		TextView txt_name, txt_status, txt_payInfo;
		TextView txt_SoPay, txt_SoCancel, txt_SoReceive, txt_SoWarn, txt_refund, txt_SoLogistics;
		LinearLayout llRoot;
	}
}
