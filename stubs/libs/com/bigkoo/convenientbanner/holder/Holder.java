// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.holder.Holder: builds one banner page from its view.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
