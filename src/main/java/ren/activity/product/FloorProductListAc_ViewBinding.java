/*
 * Connects FloorProductListAc's img_back view to its doBack method and removes that link in
 * unbind. The one-argument constructor searches the activity's decor view; the two-argument one
 * takes any root view that contains img_back.
 */
package ren.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FloorProductListAc_ViewBinding implements Unbinder {
  private FloorProductListAc target;

  private View imgBackView;

  @UiThread
  public FloorProductListAc_ViewBinding(FloorProductListAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FloorProductListAc_ViewBinding(final FloorProductListAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if img_back is absent from source, so the layout must contain it.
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
    FloorProductListAc target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;



    imgBackView.setOnClickListener(null);
    imgBackView = null;


  }
}
