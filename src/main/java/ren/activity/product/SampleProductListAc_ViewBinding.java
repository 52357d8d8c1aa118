/*
 * Binds the placeholder image of the sample product list into the activity's field. unbind() sets
 * that field back to null. The constructor throws if the layout under the source view lacks that
 * id or the view there is not an ImageView.
 */
package ren.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SampleProductListAc_ViewBinding implements Unbinder {
  private SampleProductListAc target;

  @UiThread
  public SampleProductListAc_ViewBinding(SampleProductListAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SampleProductListAc_ViewBinding(SampleProductListAc target, View source) {
    this.target = target;

    target.img_null = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'img_null'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SampleProductListAc target = this.target;
    // A second unbind() call reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_null = null;
  }
}
