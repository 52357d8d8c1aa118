/*
 * Connects a ChooseValreRo to views inside a source view. The constructor assigns its three wheel
 * fields and routes the confirm and cancel button clicks to its methods. It also keeps both
 * buttons so that unbind can later remove their listeners and clear the fields. unbind may run
 * only once.
 */
package com.valrero.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrero.view.wheelview.MyWheelView;

public class ChooseValreRo_ViewBinding implements Unbinder {
  private ChooseValreRo target;

  private View viewConfirmButton;

  private View viewCancelButton;

  @UiThread
  public ChooseValreRo_ViewBinding(final ChooseValreRo target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when no view with this id exists or the view has another type.
    target.provinceWheel = Utils.findRequiredViewAsType(source, R.id.province_wheel, "field 'provinceWheel'", MyWheelView.class);
    target.cityWheel = Utils.findRequiredViewAsType(source, R.id.city_wheel, "field 'cityWheel'", MyWheelView.class);
    target.districtWheel = Utils.findRequiredViewAsType(source, R.id.district_wheel, "field 'districtWheel'", MyWheelView.class);
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'confirm'");
    viewConfirmButton = view;
    // The debouncing listener drops rapid repeat clicks, so confirm is not run twice by a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseValreRo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any second unbind throw at the check above.
    this.target = null;

    target.provinceWheel = null;
    target.cityWheel = null;
    target.districtWheel = null;

    // Removing the listeners stops the buttons from keeping the released target reachable.
    viewConfirmButton.setOnClickListener(null);
    viewConfirmButton = null;
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
  }
}
