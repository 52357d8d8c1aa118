/*
 * Links a MainTab_2 to its layout by filling the mList_category field with the required
 * MyGridLineView; unbind clears that field and refuses a second call with an
 * IllegalStateException.
 */
package ren.activity.root;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ren.view.MyGridLineView;

public class MainTab_2_ViewBinding implements Unbinder {
  private MainTab_2 target;

  @UiThread
  public MainTab_2_ViewBinding(MainTab_2 target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a MyGridLineView.
    target.mList_category = Utils.findRequiredViewAsType(source, R.id.mList_category, "field 'mList_category'", MyGridLineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTab_2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList_category = null;
  }
}
