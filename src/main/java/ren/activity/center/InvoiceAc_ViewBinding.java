/*
 * Connects an InvoiceAc to its layout. The constructor looks up six EditText fields and the txt_ok
 * TextView by id, writes them into the activity, and wires txt_ok clicks to the activity's doAdd.
 * unbind undoes this by nulling those fields and detaching the click listener, and may run only
 * once per binding.
 */
package ren.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InvoiceAc_ViewBinding implements Unbinder {
  private InvoiceAc target;

  /**
   * Kept apart from target.txt_ok so unbind can still remove the click listener after the
   * activity's fields are cleared.
   */
  private View txtOkView;

  @UiThread
  public InvoiceAc_ViewBinding(InvoiceAc target) {
    // Searches from the window's decor view, so every id must be in the activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceAc_ViewBinding(final InvoiceAc target, View source) {
    this.target = target;

    View view;
    target.extName = Utils.findRequiredViewAsType(source, R.id.extName, "field 'extName'", EditText.class);
    target.extNo = Utils.findRequiredViewAsType(source, R.id.extNo, "field 'extNo'", EditText.class);
    target.extAddress = Utils.findRequiredViewAsType(source, R.id.extAddress, "field 'extAddress'", EditText.class);
    target.extBankName = Utils.findRequiredViewAsType(source, R.id.extBankName, "field 'extBankName'", EditText.class);
    target.extAccount = Utils.findRequiredViewAsType(source, R.id.extAccount, "field 'extAccount'", EditText.class);
    target.extMobile = Utils.findRequiredViewAsType(source, R.id.extMobile, "field 'extMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_ok, "field 'txt_ok' and method 'doAdd'");
    target.txt_ok = Utils.castView(view, R.id.txt_ok, "field 'txt_ok'", TextView.class);
    txtOkView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls doAdd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceAc target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extName = null;
    target.extNo = null;
    target.extAddress = null;
    target.extBankName = null;
    target.extAccount = null;
    target.extMobile = null;
    target.txt_ok = null;

    txtOkView.setOnClickListener(null);
    txtOkView = null;
  }
}
