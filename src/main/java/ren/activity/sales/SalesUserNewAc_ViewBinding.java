/*
 * Binds SalesUserNewAc's views from its layout. A constructor looks up each required view by id,
 * stores it in the matching activity field, and attaches click handlers that forward taps on the
 * area and ok views to areaShow and okClick. unbind reverses this once, clearing the fields and
 * the listeners it set. The two clickable views are kept here so their listeners can be detached
 * later.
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

public class SalesUserNewAc_ViewBinding implements Unbinder {
  private SalesUserNewAc target;

  private View areaClickView;

  private View okClickView;

  @UiThread
  public SalesUserNewAc_ViewBinding(SalesUserNewAc target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesUserNewAc_ViewBinding(final SalesUserNewAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, so a layout missing any bound id
    // fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.txt_area, "field 'txt_area' and method 'areaShow'");
    target.txt_area = Utils.castView(view, R.id.txt_area, "field 'txt_area'", TextView.class);
    areaClickView = view;
    // DebouncingOnClickListener drops clicks that arrive before the first one has been handled, so
    // a quick double tap calls areaShow once.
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
    okClickView = view;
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
    SalesUserNewAc target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_area = null;
    target.extCompany = null;
    target.extName = null;
    target.extMobile = null;
    target.extAddress = null;
    target.extPassword = null;
    target.txt_ok = null;

    areaClickView.setOnClickListener(null);
    areaClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
