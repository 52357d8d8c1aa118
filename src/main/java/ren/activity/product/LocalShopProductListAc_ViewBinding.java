/*
 * Binds LocalShopProductListAc's img_null field and the img_back click, which calls doBack, and
 * undoes both in unbind. The one-argument constructor uses the activity's decor view as the root
 * to search.
 */
package ren.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocalShopProductListAc_ViewBinding implements Unbinder {
  private LocalShopProductListAc target;

  private View imgBackView;

  @UiThread
  public LocalShopProductListAc_ViewBinding(LocalShopProductListAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalShopProductListAc_ViewBinding(final LocalShopProductListAc target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if img_null is missing or is not an ImageView, so the
    // activity's field is non-null after binding.
    target.img_null = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'img_null'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'doBack'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalShopProductListAc target = this.target;
    // Calling unbind twice throws because the first call clears target; after unbind, img_null is
    // null again and img_back no longer responds to clicks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_null = null;


    imgBackView.setOnClickListener(null);
    imgBackView = null;


  }
}
