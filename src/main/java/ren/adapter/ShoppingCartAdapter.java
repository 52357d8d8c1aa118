/*
 * Shows shopping-cart entries in rows of item_shopping_cart and handles the row's taps. Each row
 * shows the name, unit price, quantity, image, a selection mark, and who ships the item. Selecting
 * an item toggles the bean's selected flag and posts ShoppingCartSelectedEvent. The minus and plus
 * buttons first change the bean's number in memory, then doChange sends a -1 or +1 delta to the
 * server. Tapping the row body opens ProductDetailAc with the product id, not the cart entry id.
 * The adapter never calls notifyDataSetChanged itself, so changed values appear only when getView
 * binds the row again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import ren.event.ShoppingCartComeleteEvent;
import ren.event.ShoppingCartSelectedEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.ShoppingCart;

public class ShoppingCartAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The caller's list, shared by reference. Quantity and selection changes made here write
     * straight into its beans, so the list's owner sees them without any copying back.
     */
    private List<ShoppingCart> mDatas;
    Context ctx;

    private class ViewHolder {
        ImageView img_image, img_select;
        TextView txt_name;
        TextView txt_price;
        TextView txt_line1;
        TextView txt_line2;
        TextView txtSendType;
        LinearLayout llRoot;
        RelativeLayout rl_select;

        ImageView img_jian;
        TextView txt_num;
        ImageView img_jia;
    }

    public ShoppingCartAdapter(Context context, List<ShoppingCart> mDatas) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        ctx = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_shopping_cart, parent, false);
            holder = new ViewHolder();
            holder.img_image = (ImageView) convertView.findViewById(R.id.img_image);
            holder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.txt_line1 = (TextView) convertView.findViewById(R.id.txt_line1);
            holder.txt_line2 = (TextView) convertView.findViewById(R.id.txt_line2);
            holder.txtSendType = (TextView) convertView.findViewById(R.id.txtSendType);

            holder.img_jian = (ImageView) convertView.findViewById(R.id.img_jian);
            holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
            holder.img_jia = (ImageView) convertView.findViewById(R.id.img_jia);

            holder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select);
            holder.llRoot = (LinearLayout) convertView.findViewById(R.id.llRoot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShoppingCart bean = mDatas.get(position);
        holder.txt_name.setText(bean.getName());
        holder.txt_price.setText("单价：￥" + bean.getCurrent_price());
        holder.txt_num.setText(String.valueOf(bean.getNumber()));
        Glide.with(KApp.ctx)
                .load(bean.getImg())
                .into(holder.img_image);

        // txt_line1 is shown only on the first row and hidden on all others. Hiding it also clears
        // it from a recycled row that was once at position 0.
        if (position == 0) {
            holder.txt_line1.setVisibility(View.VISIBLE);
        } else {
            holder.txt_line1.setVisibility(View.GONE);
        }

        // A value of 0 or below counts as unselected and any positive value as selected, which
        // matches the 1/-1 toggle below.
        if (bean.getSelected() <= 0) {
            holder.img_select.setImageResource(R.mipmap.ic_cart_select_un);
        } else {
            holder.img_select.setImageResource(R.mipmap.ic_cart_select_on);
        }

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle maps 0 or -1 to 1, and 1 to -1, so a fresh 0 becomes selected first.
                // img_select is not updated here; the new icon appears only when this row is bound
                // again.
                int selected = mDatas.get(position).getSelected();
                selected = (selected <= 0) ? 1 : -1;
                mDatas.get(position).setSelected(selected);
                EventBus.getDefault().post(new ShoppingCartSelectedEvent());
            }
        });

        // Type 1 shows the platform-supplier text. Every other type, including type 2, which the
        // plus button checks against inventory, shows the operations-centre text.
        if (bean.getType() == 1) {
            holder.txtSendType.setText("由 [平台厂家] 提供发货");
        } else {
            holder.txtSendType.setText("由 [运营中心] 提供发货");
        }

        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getProduct_id rather than getId, because getId is the cart entry id that
                // doChange sends.
                Intent it = new Intent(ctx, ProductDetailAc.class);
                it.putExtra("id", bean.getProduct_id());
                ctx.startActivity(it);
            }
        });

        holder.img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 3 the count drops to 2 and a -1 delta is sent. At 1, the resulting 0 is
                // refused with a toast and nothing is sent. A count below 1 does nothing at all.
                if (bean.getNumber() >= 1) {
                    int numInt = bean.getNumber() - 1;
                    if (numInt > 0) {
                        // Only the bean changes here; txt_num keeps showing the old number until
                        // the row is bound again.
                        bean.setNumber(numInt);
                        doChange(bean.getId(), -1);
                    } else {
                        Toast.makeText(ctx, "数量不能为0", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        holder.img_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 2 the new count must stay within getInventory. With an inventory of 5,
                // a count of 4 goes to 5, but a count of 5 stays and the toast shows. Other types
                // are raised without any check.
                int numInt = bean.getNumber() + 1;

                //平台数量不加限制
                if (bean.getType() == 2) {
                    if (numInt <= bean.getInventory()) {
                        bean.setNumber(numInt);
                        doChange(bean.getId(), 1);
                    } else {
                        Toast.makeText(ctx, "库存不足", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    bean.setNumber(numInt);
                    doChange(bean.getId(), 1);
                }
            }
        });

        return convertView;
    }

    /**
     * Sends a delta, not a total: value is -1 or +1, sent as "number" for cart entry shoppingId.
     * Only result code 1000 posts ShoppingCartSelectedEvent; any other code or an error posts
     * nothing.
     */
    void doChange(final Long shoppingId, int value) {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("shoppingid", shoppingId);
        mapParam.put("number", value);

        NetUtil nt = new NetUtil();
        String url = nt.spellUrl(ctx, true, R.string.json_root, R.string.json_shopping_increase, mapParam);
        LogTM.L("soask", "json_shopping_increase=" + url);
        // The callback is set before TransferData_Get issues the request, so the result reaches
        // this handler.
        nt.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jm) {
                if (jm.getResultCode() == 1000) {
                    EventBus.getDefault().post(new ShoppingCartSelectedEvent());
                }
            }

            @Override
            public void postError(JsonModel jm) {

            }
        });
        nt.TransferData_Get(ctx, url);
    }
}
