/*
 * Lists the user's saved addresses as item_center_address rows and handles the row actions.
 * Tapping a row posts the address in a SoAddressSelectEvent followed by a SoAddressCloseEvent on
 * the default EventBus. The delete action calls the server through doDelData, and the edit action
 * opens AddressUpdateAc with the address id. The adapter never changes its own list: after a
 * delete it only posts CenterAddressComeleteEvent, so any reload is left to the code that receives
 * that event.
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

import ren.activity.center.AddressUpdateAc;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.event.CenterAddressComeleteEvent;
import ren.event.SoAddressCloseEvent;
import ren.event.SoAddressSelectEvent;
import ren.icallBack.INetCallBack;
import ren.model.CenterAddress;
import ren.model.JsonModel;

public class CenterAddressAdapter extends BaseAdapter {

    Context ctx;
    private LayoutInflater mInflater;
    private List<CenterAddress> mDatas;

    public CenterAddressAdapter(Context context, List<CenterAddress> data) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        ctx = context;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_center_address, arg2, false);
            holder = new ViewHolder();
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_address = (TextView) view.findViewById(R.id.txt_address);
            holder.txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
            holder.txt_line = (TextView) view.findViewById(R.id.txt_line);
            holder.llRoot = (LinearLayout) view.findViewById(R.id.llRoot);
            holder.txt_default = (TextView) view.findViewById(R.id.txt_default);
            holder.txt_del = (TextView) view.findViewById(R.id.txt_del);
            holder.txt_update = (TextView) view.findViewById(R.id.txt_update);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final CenterAddress bean = mDatas.get(position);
        holder.txt_name.setText(bean.getContacts_name());
        holder.txt_mobile.setText(bean.getContacts_phone());
        // The four address parts are joined with no separator: province "A", city "B", area "C"
        // and detail "12 D Rd" give "ABC12 D Rd".
        holder.txt_address.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetail());

        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is posted before the close event, and each goes to the subscribers
                // of the default EventBus.
                EventBus.getDefault().post(new SoAddressSelectEvent(bean));
                EventBus.getDefault().post(new SoAddressCloseEvent());
            }
        });

        // Only a type equal to this exact label shows the default badge, and any other value hides
        // it again, which matters for recycled rows that may still show it; getType must not
        // return null, since equals is called on its result.
        if (bean.getType().equals("默认首选")) {
            holder.txt_default.setVisibility(View.VISIBLE);
        } else {
            holder.txt_default.setVisibility(View.GONE);
        }

        // These listeners are set on every bind, so each captures this row's bean and not one left
        // over from a recycled row.
        holder.txt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDelData(bean.getId());
            }
        });
        holder.txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, AddressUpdateAc.class);
                intent.putExtra("id", bean.getId());
                ctx.startActivity(intent);
            }
        });
        return view;
    }


    /**
     * Sends a GET request with the address id as userAddreass_id. On result code 1000 it shows a
     * short toast and posts CenterAddressComeleteEvent, while other codes and errors leave
     * everything as it was.
     */
    void doDelData(Long id) {
        Map<String, Object> map = new HashMap<>();
        map.put("userAddreass_id", id);
        NetUtil net = new NetUtil();
        String url = net.spellUrl(ctx, true, R.string.json_root, R.string.json_user_address_delete, map);
        LogTM.L("soask", "json_user_address_delete=" + url);
        net.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jm) {
                if (jm.getResultCode() == 1000) {
                    Toast.makeText(ctx, "删除完成", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new CenterAddressComeleteEvent());
                }
            }

            @Override
            public void postError(JsonModel jm) {

            }
        });
        net.TransferData_Get(ctx, url);
    }

    private class ViewHolder {
        TextView txt_default;
        TextView txt_address;
        TextView txt_name;
        TextView txt_line;
        TextView txt_mobile;
        TextView txt_update;
        TextView txt_del;
        LinearLayout llRoot;
    }
}
