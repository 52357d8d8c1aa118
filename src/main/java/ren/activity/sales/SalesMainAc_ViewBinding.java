/*
 * Connects SalesMainAc to its layout. The four summary text views are looked up and stored in the
 * activity. The five clickable views, rows rl_01 to rl_04 and btnWithdrawal, get debouncing
 * listeners that call the matching navigation methods. The clickable views are held only in this
 * object, so unbind can detach their listeners; the activity never receives them.
 */
package ren.activity.sales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SalesMainAc_ViewBinding implements Unbinder {
  private SalesMainAc target;

  private View rl01View;
  private View rl02View;
  private View rl03View;
  private View rl04View;
  private View btnWithdrawalView;

  @UiThread
  public SalesMainAc_ViewBinding(SalesMainAc target) {
    // The activity's decor view is the root under which all ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesMainAc_ViewBinding(final SalesMainAc target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field or method name if the layout lacks the id.
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.txt_incomeAll = Utils.findRequiredViewAsType(source, R.id.txt_incomeAll, "field 'txt_incomeAll'", TextView.class);
    target.txt_incomeMonth = Utils.findRequiredViewAsType(source, R.id.txt_incomeMonth, "field 'txt_incomeMonth'", TextView.class);
    target.txt_incomeDay = Utils.findRequiredViewAsType(source, R.id.txt_incomeDay, "field 'txt_incomeDay'", TextView.class);
    // Click-only views are found without a cast, since no field of the activity holds them.
    view = Utils.findRequiredView(source, R.id.rl_01, "method 'goSalesUser'");
    rl01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSalesUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_02, "method 'goSalesIncomeAll'");
    rl02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSalesIncomeAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_03, "method 'goSalesWithdrawal'");
    rl03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSalesWithdrawal();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_04, "method 'goCardNew'");
    rl04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCardNew();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWithdrawal, "method 'goSalesWithdrawal2'");
    btnWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSalesWithdrawal2();
      }
    });
  }

  /**
   * Clears the four text fields and detaches all five listeners. target is set to null first, so a
   * second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    SalesMainAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_price = null;
    target.txt_incomeAll = null;
    target.txt_incomeMonth = null;
    target.txt_incomeDay = null;

    rl01View.setOnClickListener(null);
    rl01View = null;
    rl02View.setOnClickListener(null);
    rl02View = null;
    rl03View.setOnClickListener(null);
    rl03View = null;
    rl04View.setOnClickListener(null);
    rl04View = null;
    btnWithdrawalView.setOnClickListener(null);
    btnWithdrawalView = null;
  }
}
