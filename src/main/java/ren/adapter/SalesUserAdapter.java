/*
 * Binds SalesUser entries to rows of item_sales_user and opens SalesUserEditAc for the user who is
 * tapped. Each row shows the name, status, mobile number and a Glide-loaded avatar. Row views are
 * recycled through a ViewHolder stored as the view tag, so findViewById runs once per inflated row
 * rather than on every bind. The user's id goes to the edit screen as the "uId" extra, and the
 * screen is launched from the context passed to the constructor.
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

import ren.activity.sales.SalesUserEditAc;
import ren.app.KApp;
import ren.model.SalesUser;

public class SalesUserAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * This is the same list the caller passed in, not a copy; positions handed to getView index it
     * directly.
     */
    private List<SalesUser> mDatas;
    Context ctx;
    private class ViewHolder {
        RelativeLayout rlRoot;
        ImageView img_image;
        TextView txt_name;
        TextView txt_status;
        TextView txt_mobile;
    }

    public SalesUserAdapter(Context context, List<SalesUser> mDatas) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView was inflated and tagged by an earlier call here, so its tag holds
        // the ViewHolder that was set then.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sales_user, parent, false);
            holder = new ViewHolder();
            holder.rlRoot = (RelativeLayout) convertView.findViewById(R.id.rlRoot);
            holder.img_image = (ImageView) convertView.findViewById(R.id.img_image);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txt_mobile = (TextView) convertView.findViewById(R.id.txt_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture it.
        final SalesUser bean = mDatas.get(position);
        holder.txt_name.setText(bean.getName());
        holder.txt_status.setText(bean.getStatus());
        holder.txt_mobile.setText(bean.getMobile());

        Glide.with(KApp.ctx)
                .load(bean.getAvatar())
                .into(holder.img_image);

        // The listener is replaced on each bind and captures this bean, so a recycled row opens
        // the editor for the user now shown, not the user it showed before.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it =new Intent(ctx, SalesUserEditAc.class);
                it.putExtra("uId",bean.getId());
                ctx.startActivity(it);
            }
        });

        return convertView;
    }
}
