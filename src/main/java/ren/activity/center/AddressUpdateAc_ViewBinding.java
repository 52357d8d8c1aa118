/*
 * Connects AddressUpdateAc's annotated fields and click handlers to the inflated layout, and
 * undoes that on unbind. The constructor finds each required view in the source view, stores it in
 * the activity's field, and attaches debounced listeners. Taps on the area label go to areaShow,
 * and taps on the OK button go to addressClick. unbind nulls those fields, removes both listeners
 * and clears the target, so a second call throws IllegalStateException.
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

public class AddressUpdateAc_ViewBinding implements Unbinder {
  private AddressUpdateAc target;

  /**
   * These references are kept so that unbind can remove the listeners from the same views.
   */
  private View txtAreaClickView;
  private View txtOkClickView;

  @UiThread
  public AddressUpdateAc_ViewBinding(AddressUpdateAc target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressUpdateAc_ViewBinding(final AddressUpdateAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout, and this description names the
    // field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.txt_area, "field 'txt_area' and method 'areaShow'");
    target.txt_area = Utils.castView(view, R.id.txt_area, "field 'txt_area'", TextView.class);
    txtAreaClickView = view;
    // A DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.areaShow(p0);
      }
    });
    target.extName = Utils.findRequiredViewAsType(source, R.id.extName, "field 'extName'", EditText.class);
    target.extMobile = Utils.findRequiredViewAsType(source, R.id.extMobile, "field 'extMobile'", EditText.class);
    target.extAddress = Utils.findRequiredViewAsType(source, R.id.extAddress, "field 'extAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_ok, "field 'txt_ok' and method 'addressClick'");
    target.txt_ok = Utils.castView(view, R.id.txt_ok, "field 'txt_ok'", TextView.class);
    txtOkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressUpdateAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_area = null;
    target.extName = null;
    target.extMobile = null;
    target.extAddress = null;
    target.txt_ok = null;

    txtAreaClickView.setOnClickListener(null);
    txtAreaClickView = null;
    txtOkClickView.setOnClickListener(null);
    txtOkClickView = null;
  }
}
