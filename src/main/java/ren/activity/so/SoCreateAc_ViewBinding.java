/*
 * Generated ButterKnife binding for SoCreateAc, created by ButterKnife.bind(this) in initBase. The
 * constructor assigns the eight @BindView fields from the layout and attaches a debouncing click
 * listener on rl_express that calls filteShipping. unbind clears those fields and then the
 * listener, and throws if called twice.
 */
package ren.activity.so;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SoCreateAc_ViewBinding implements Unbinder {
  private SoCreateAc target;

  private View rlExpressView;

  @UiThread
  public SoCreateAc_ViewBinding(SoCreateAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoCreateAc_ViewBinding(final SoCreateAc target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or its view has another type, so the
    // ac_so_create layout must contain every id bound here.
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_mobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txt_mobile'", TextView.class);
    target.txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
    target.rl_base1 = Utils.findRequiredViewAsType(source, R.id.rl_base1, "field 'rl_base1'", RelativeLayout.class);
    target.rl_base2 = Utils.findRequiredViewAsType(source, R.id.rl_base2, "field 'rl_base2'", RelativeLayout.class);
    target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txtTotalPrice, "field 'txtTotalPrice'", TextView.class);
    target.txt_express1 = Utils.findRequiredViewAsType(source, R.id.txt_express1, "field 'txt_express1'", TextView.class);
    target.txt_express2 = Utils.findRequiredViewAsType(source, R.id.txt_express2, "field 'txt_express2'", TextView.class);
    // rl_express has no field on the activity; only its view is kept here so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_express, "method 'filteShipping'");
    rlExpressView = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread has handled the first,
    // so a quick double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filteShipping();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoCreateAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing makes any later unbind fail at the check above.
    this.target = null;

    target.txt_name = null;
    target.txt_mobile = null;
    target.txt_address = null;
    target.rl_base1 = null;
    target.rl_base2 = null;
    target.txtTotalPrice = null;
    target.txt_express1 = null;
    target.txt_express2 = null;

    // The listener holds target, so removing it stops the view from keeping the activity reachable
    // after unbind.
    rlExpressView.setOnClickListener(null);
    rlExpressView = null;
  }
}
