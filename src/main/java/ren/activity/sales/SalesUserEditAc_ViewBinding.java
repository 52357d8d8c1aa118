/*
 * Connects SalesUserEditAc to its layout: each bound field is looked up by id in the source view
 * and cast to its declared type, and the area label and confirm button get click listeners that
 * call areaShow and okClick on the activity. unbind reverses this by clearing the fields and
 * listeners, and it may run only once.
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

public class SalesUserEditAc_ViewBinding implements Unbinder {
  private SalesUserEditAc target;

  private View txtAreaView;

  private View txtOkView;

  @UiThread
  public SalesUserEditAc_ViewBinding(SalesUserEditAc target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesUserEditAc_ViewBinding(final SalesUserEditAc target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_area, "field 'txt_area' and method 'areaShow'");
    target.txt_area = Utils.castView(view, R.id.txt_area, "field 'txt_area'", TextView.class);
    txtAreaView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap on the area label
    // does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.areaShow(p0);
      }
    });
    target.extCompany = Utils.findRequiredViewAsType(source, R.id.extCompany, "field 'extCompany'", EditText.class);
    target.extName = Utils.findRequiredViewAsType(source, R.id.extName, "field 'extName'", EditText.class);
    target.extMobile = Utils.findRequiredViewAsType(source, R.id.extMobile, "field 'extMobile'", EditText.class);
    target.extAddress = Utils.findRequiredViewAsType(source, R.id.extAddress, "field 'extAddress'", EditText.class);
    target.extPassword = Utils.findRequiredViewAsType(source, R.id.extPassword, "field 'extPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_ok, "field 'txt_ok' and method 'okClick'");
    target.txt_ok = Utils.castView(view, R.id.txt_ok, "field 'txt_ok'", TextView.class);
    txtOkView = view;
    // The same filtering on the confirm button keeps a burst of taps from starting several update
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesUserEditAc target = this.target;
    // A second unbind call throws instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_area = null;
    target.extCompany = null;
    target.extName = null;
    target.extMobile = null;
    target.extAddress = null;
    target.extPassword = null;
    target.txt_ok = null;

    // The listeners are removed so the views keep no reference back to the activity.
    txtAreaView.setOnClickListener(null);
    txtAreaView = null;
    txtOkView.setOnClickListener(null);
    txtOkView = null;
  }
}
