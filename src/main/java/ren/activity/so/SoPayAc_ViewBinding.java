/*
 * Connects SoPayAc to its layout. The constructor finds each required view by id under a root
 * view, stores it in the activity's field, and attaches a debouncing click listener to the three
 * payment rows and the pay button. The pay button calls two activity methods for each click.
 * unbind clears every field and listener, and it can run only once.
 */
package ren.activity.so;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SoPayAc_ViewBinding implements Unbinder {
  private SoPayAc target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View rlPay01View;
  private View rlPay02View;
  private View rlPay03View;
  private View txtPayView;

  @UiThread
  public SoPayAc_ViewBinding(SoPayAc target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoPayAc_ViewBinding(final SoPayAc target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of another type makes the lookup throw, and the message names the
    // field.
    target.img_pay_flag_01 = Utils.findRequiredViewAsType(source, R.id.img_pay_flag_01, "field 'img_pay_flag_01'", ImageView.class);
    target.img_pay_flag_02 = Utils.findRequiredViewAsType(source, R.id.img_pay_flag_02, "field 'img_pay_flag_02'", ImageView.class);
    target.img_pay_flag_03 = Utils.findRequiredViewAsType(source, R.id.img_pay_flag_03, "field 'img_pay_flag_03'", ImageView.class);
    target.txt_pay_flag_01 = Utils.findRequiredViewAsType(source, R.id.txt_pay_flag_01, "field 'txt_pay_flag_01'", TextView.class);
    target.txt_pay_flag_02 = Utils.findRequiredViewAsType(source, R.id.txt_pay_flag_02, "field 'txt_pay_flag_02'", TextView.class);
    target.txt_pay_flag_03 = Utils.findRequiredViewAsType(source, R.id.txt_pay_flag_03, "field 'txt_pay_flag_03'", TextView.class);
    target.img_pay_select_01 = Utils.findRequiredViewAsType(source, R.id.img_pay_select_01, "field 'img_pay_select_01'", ImageView.class);
    target.img_pay_select_02 = Utils.findRequiredViewAsType(source, R.id.img_pay_select_02, "field 'img_pay_select_02'", ImageView.class);
    target.img_pay_select_03 = Utils.findRequiredViewAsType(source, R.id.img_pay_select_03, "field 'img_pay_select_03'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlPay01, "field 'rlPay01' and method 'wxClick'");
    target.rlPay01 = Utils.castView(view, R.id.rlPay01, "field 'rlPay01'", RelativeLayout.class);
    rlPay01View = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on a row runs its handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPay02, "field 'rlPay02' and method 'zfbClick'");
    target.rlPay02 = Utils.castView(view, R.id.rlPay02, "field 'rlPay02'", RelativeLayout.class);
    rlPay02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zfbClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPay03, "field 'rlPay03' and method 'zsClick'");
    target.rlPay03 = Utils.castView(view, R.id.rlPay03, "field 'rlPay03'", RelativeLayout.class);
    rlPay03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zsClick();
      }
    });
    // txt_pay is tied to one field and two methods, and both methods run on every click.
    view = Utils.findRequiredView(source, R.id.txt_pay, "field 'txt_pay', method 'doPay', and method 'toPay'");
    target.txt_pay = Utils.castView(view, R.id.txt_pay, "field 'txt_pay'", TextView.class);
    txtPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // doPay's early return ends only doPay; toPay still runs right after it, in this order.
        target.doPay();
        target.toPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoPayAc target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_pay_flag_01 = null;
    target.img_pay_flag_02 = null;
    target.img_pay_flag_03 = null;
    target.txt_pay_flag_01 = null;
    target.txt_pay_flag_02 = null;
    target.txt_pay_flag_03 = null;
    target.img_pay_select_01 = null;
    target.img_pay_select_02 = null;
    target.img_pay_select_03 = null;
    target.rlPay01 = null;
    target.rlPay02 = null;
    target.rlPay03 = null;
    target.txt_pay = null;

    // Removing the listeners drops the views' references to the activity, which the doClick
    // closures hold.
    rlPay01View.setOnClickListener(null);
    rlPay01View = null;
    rlPay02View.setOnClickListener(null);
    rlPay02View = null;
    rlPay03View.setOnClickListener(null);
    rlPay03View = null;
    txtPayView.setOnClickListener(null);
    txtPayView = null;
  }
}
