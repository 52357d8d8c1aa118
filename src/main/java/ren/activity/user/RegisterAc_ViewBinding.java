/*
 * Binds RegisterAc for ButterKnife. It finds the three input fields by id under a root view and
 * stores them in the activity. It also attaches a debouncing click listener to the register button
 * that calls doRegister. unbind() undoes all of this.
 */
package ren.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterAc_ViewBinding implements Unbinder {
  private RegisterAc target;

  /**
   * Kept so that unbind can detach the click listener; the button itself is not stored on the
   * activity.
   */
  private View btnRegisterView;

  @UiThread
  public RegisterAc_ViewBinding(RegisterAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAc_ViewBinding(final RegisterAc target, View source) {
    this.target = target;

    View view;
    target.extAccount = Utils.findRequiredViewAsType(source, R.id.extAccount, "field 'extAccount'", EditText.class);
    target.extCode = Utils.findRequiredViewAsType(source, R.id.extCode, "field 'extCode'", EditText.class);
    target.extPwd = Utils.findRequiredViewAsType(source, R.id.extPwd, "field 'extPwd'", EditText.class);
    // The description names the method rather than a field, because the view is needed only to
    // attach the click.
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'doRegister'");
    btnRegisterView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable has run
    // after the previous click, so a rapid double tap calls doRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAc target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extAccount = null;
    target.extCode = null;
    target.extPwd = null;

    // Detaching the listener drops the button's reference to the listener that holds the activity.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
