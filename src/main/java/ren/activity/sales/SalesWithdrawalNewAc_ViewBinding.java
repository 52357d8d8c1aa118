/*
 * Binds SalesWithdrawalNewAc's amount field and balance text by id and forwards clicks on txt_ok
 * to doAdd through a debouncing listener. unbind, allowed once, clears both fields and detaches
 * the listener from the kept okClickView.
 */
package ren.activity.sales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SalesWithdrawalNewAc_ViewBinding implements Unbinder {
  private SalesWithdrawalNewAc target;

  private View okClickView;

  @UiThread
  public SalesWithdrawalNewAc_ViewBinding(SalesWithdrawalNewAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesWithdrawalNewAc_ViewBinding(final SalesWithdrawalNewAc target, View source) {
    this.target = target;

    View view;
    target.extMoney = Utils.findRequiredViewAsType(source, R.id.extMoney, "field 'extMoney'", EditText.class);
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txtBalance, "field 'txtBalance'", TextView.class);
    // txt_ok has no field in the activity, so the view is kept only in okClickView for unbind to
    // detach its listener; a missing id still throws here.
    view = Utils.findRequiredView(source, R.id.txt_ok, "method 'doAdd'");
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesWithdrawalNewAc target = this.target;
    // Unbinding twice throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extMoney = null;
    target.txtBalance = null;

    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
