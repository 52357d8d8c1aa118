/*
 * Wires CustomizedAc's views. It finds img_contact_number and rl_back under the given root and
 * stores the image in the activity field. Clicks on the two views go to tel and back through
 * DebouncingOnClickListener. It keeps both view references so that unbind can remove their
 * listeners and drop every reference.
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

public class CustomizedAc_ViewBinding implements Unbinder {
  private CustomizedAc target;

  private View viewImgContactNumber;

  private View viewRlBack;

  @UiThread
  public CustomizedAc_ViewBinding(CustomizedAc target) {
    // Uses the activity's decor view as the root for both lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomizedAc_ViewBinding(final CustomizedAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the message names both the field and the click
    // method bound to it.
    view = Utils.findRequiredView(source, R.id.img_contact_number, "field 'img_contact_number' and method 'tel'");
    target.img_contact_number = Utils.castView(view, R.id.img_contact_number, "field 'img_contact_number'", ImageView.class);
    viewImgContactNumber = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tel();
      }
    });
    // rl_back has no field, only the click binding to back.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizedAc target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_contact_number = null;

    // Removing the listeners stops the views from holding the binding and the activity it called.
    viewImgContactNumber.setOnClickListener(null);
    viewImgContactNumber = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
  }
}
