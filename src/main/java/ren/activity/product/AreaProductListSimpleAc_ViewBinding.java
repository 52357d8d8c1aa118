/*
 * Binds AreaProductListSimpleAc's img_null field to the view with id img_null and clears that
 * field on unbind.
 */
package ren.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AreaProductListSimpleAc_ViewBinding implements Unbinder {
  private AreaProductListSimpleAc target;

  @UiThread
  public AreaProductListSimpleAc_ViewBinding(AreaProductListSimpleAc target) {
    // Uses the activity's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaProductListSimpleAc_ViewBinding(AreaProductListSimpleAc target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not an ImageView.
    target.img_null = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'img_null'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaProductListSimpleAc target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_null = null;
  }
}
