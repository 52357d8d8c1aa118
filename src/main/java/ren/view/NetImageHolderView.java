/*
 * A ConvenientBanner page that shows one image URL: initView finds the ImageView once, and each
 * updateUI call has Glide load that page's URL into it.
 */
package ren.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.bian.ninety.R;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * Banner page of ConvenientBanner: one ImageView (item_banner_image) showing an image URL.
 */
public class NetImageHolderView extends Holder<String> {
    /**
     * Set by initView and reused for each updateUI call.
     */
    private ImageView imageView;
    private Context ctx;

    public NetImageHolderView(View itemView, Context ctx) {
        super(itemView);
        this.ctx = ctx;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.img_banner);
    }

    @Override
    public void updateUI(String data) {
        // Glide ties the load to ctx, and into() replaces any earlier request on the same
        // ImageView.
        Glide.with(ctx).load(data).into(imageView);
    }
}
