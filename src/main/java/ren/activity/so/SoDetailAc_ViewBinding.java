/*
 * Connects a SoDetailAc to its layout for ButterKnife. The constructor looks up each required view
 * by id and stores it in the activity's package-private fields. It also attaches debouncing click
 * listeners that call doFinish, doCancel and doPay. The three clickable views are kept here as
 * well, so unbind can detach their listeners. unbind nulls every field and listener and can
 * succeed only once; a second call throws IllegalStateException.
 */
package ren.activity.so;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SoDetailAc_ViewBinding implements Unbinder {
  private SoDetailAc target;

  private View viewSoReceive;
  private View viewSoCancel;
  private View viewSoPay;

  @UiThread
  public SoDetailAc_ViewBinding(SoDetailAc target) {
    // Searches the window's decor view, so the layout must already be set; initBase calls
    // setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoDetailAc_ViewBinding(final SoDetailAc target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the id is missing or the view is not a TextView. The description
    // string names the field in that message.
    target.txt_user_name = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txt_user_name'", TextView.class);
    target.txt_user_mobile = Utils.findRequiredViewAsType(source, R.id.txt_user_mobile, "field 'txt_user_mobile'", TextView.class);
    target.txt_user_address = Utils.findRequiredViewAsType(source, R.id.txt_user_address, "field 'txt_user_address'", TextView.class);
    target.txt_number = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txt_number'", TextView.class);
    target.txt_payInfo = Utils.findRequiredViewAsType(source, R.id.txt_payInfo, "field 'txt_payInfo'", TextView.class);
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
    // Each clickable view is looked up once, then cast and remembered, so the same View fills the
    // field and receives the listener.
    view = Utils.findRequiredView(source, R.id.txt_SoReceive, "field 'txt_SoReceive' and method 'doFinish'");
    target.txt_SoReceive = Utils.castView(view, R.id.txt_SoReceive, "field 'txt_SoReceive'", TextView.class);
    viewSoReceive = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not send two
    // receive requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doFinish();
      }
    });
    target.txt_SoWarn = Utils.findRequiredViewAsType(source, R.id.txt_SoWarn, "field 'txt_SoWarn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_SoCancel, "field 'txt_SoCancel' and method 'doCancel'");
    target.txt_SoCancel = Utils.castView(view, R.id.txt_SoCancel, "field 'txt_SoCancel'", TextView.class);
    viewSoCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_SoPay, "field 'txt_SoPay' and method 'doPay'");
    target.txt_SoPay = Utils.castView(view, R.id.txt_SoPay, "field 'txt_SoPay'", TextView.class);
    viewSoPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPay();
      }
    });
    target.txt_expressInfo = Utils.findRequiredViewAsType(source, R.id.txt_expressInfo, "field 'txt_expressInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoDetailAc target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_user_name = null;
    target.txt_user_mobile = null;
    target.txt_user_address = null;
    target.txt_number = null;
    target.txt_payInfo = null;
    target.txt_status = null;
    target.txt_SoReceive = null;
    target.txt_SoWarn = null;
    target.txt_SoCancel = null;
    target.txt_SoPay = null;
    target.txt_expressInfo = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    viewSoReceive.setOnClickListener(null);
    viewSoReceive = null;
    viewSoCancel.setOnClickListener(null);
    viewSoCancel = null;
    viewSoPay.setOnClickListener(null);
    viewSoPay = null;
  }
}
