/*
 * Lists CategoryMain entries as item_category_main rows with a photo and a name, and opens
 * CategoryAc when a row is tapped. A row is inflated only when no recycled row is offered;
 * otherwise the row is reused through the ViewHolder in its tag. The adapter reads the list
 * straight from the reference given to its constructor.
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

import java.util.List;

import ren.activity.category.CategoryAc;
import ren.app.KApp;
import ren.model.CategoryMain;

public class CategoryMainAdapter extends BaseAdapter {

    Context ctx;
    private LayoutInflater mInflater;
    private List<CategoryMain> mDatas;

    public CategoryMainAdapter(Context context, List<CategoryMain> data) {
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

    /**
     * Ids are positions, not category ids; the category id travels only in the click intent.
     */
    public long getItemId(int position) {
        return position;
    }

    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_category_main, arg2, false);
            holder = new ViewHolder();
            holder.img_image = (ImageView) view.findViewById(R.id.img_image);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.llRoot = (LinearLayout) view.findViewById(R.id.llRoot);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final CategoryMain bean = mDatas.get(position);
        holder.txt_name.setText(bean.getName());
        // Glide loads the photo into the image view, replacing whatever a recycled row showed.
        Glide.with(KApp.ctx).load(bean.getPhoto()).into(holder.img_image);

        // A new listener on each bind captures this row's bean, so reusing a row never sends the
        // previous category.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.llRoot) {
                    Intent intent = new Intent(ctx, CategoryAc.class);
                    // CategoryAc receives the category id and name under the keys "id" and "name".
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("name", bean.getName());
                    ctx.startActivity(intent);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView img_image;
        TextView txt_name;
        LinearLayout llRoot;
    }
}
