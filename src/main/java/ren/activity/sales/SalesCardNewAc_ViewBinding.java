/*
 * Connects SalesCardNewAc to its layout. It looks up the five views by id and stores them in the
 * activity's fields. Clicks on the bank and confirm views go to filteBank and doAdd through
 * debouncing listeners. unbind clears the fields and the listeners, and it throws if called a
 * second time.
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

public class SalesCardNewAc_ViewBinding implements Unbinder {
  private SalesCardNewAc target;

  private View txtBankView;
  private View txtOkView;

  @UiThread
  public SalesCardNewAc_ViewBinding(SalesCardNewAc target) {
    // The activity's decor view is the root under which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesCardNewAc_ViewBinding(final SalesCardNewAc target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with the quoted field and method names in the message.
    view = Utils.findRequiredView(source, R.id.txt_bank, "field 'txt_bank' and method 'filteBank'");
    target.txt_bank = Utils.castView(view, R.id.txt_bank, "field 'txt_bank'", TextView.class);
    // The clickable views are kept so unbind can detach their listeners after the activity fields
    // are cleared.
    txtBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filteBank();
      }
    });
    target.extNo = Utils.findRequiredViewAsType(source, R.id.extNo, "field 'extNo'", EditText.class);
    target.extName = Utils.findRequiredViewAsType(source, R.id.extName, "field 'extName'", EditText.class);
    target.extMobile = Utils.findRequiredViewAsType(source, R.id.extMobile, "field 'extMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_ok, "field 'txt_ok' and method 'doAdd'");
    target.txt_ok = Utils.castView(view, R.id.txt_ok, "field 'txt_ok'", TextView.class);
    txtOkView = view;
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
    SalesCardNewAc target = this.target;
    // target also acts as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_bank = null;
    target.extNo = null;
    target.extName = null;
    target.extMobile = null;
    target.txt_ok = null;

    txtBankView.setOnClickListener(null);
    txtBankView = null;
    txtOkView.setOnClickListener(null);
    txtOkView = null;
  }
}
