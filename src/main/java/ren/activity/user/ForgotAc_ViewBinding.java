/*
 * Binds ForgotAc for ButterKnife.bind(this): it looks up the five views by id under a root view,
 * casts them and stores them in the activity's fields, and unbind() clears them again.
 */
package ren.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgotAc_ViewBinding implements Unbinder {
  private ForgotAc target;

  @UiThread
  public ForgotAc_ViewBinding(ForgotAc target) {
    // Without an explicit root, the activity window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotAc_ViewBinding(ForgotAc target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and it
    // names the field in the message.
    target.txtSendCode = Utils.findRequiredViewAsType(source, R.id.txtSendCode, "field 'txtSendCode'", TextView.class);
    target.btnForget = Utils.findRequiredViewAsType(source, R.id.btnForget, "field 'btnForget'", Button.class);
    target.extAccount = Utils.findRequiredViewAsType(source, R.id.extAccount, "field 'extAccount'", EditText.class);
    target.extCode = Utils.findRequiredViewAsType(source, R.id.extCode, "field 'extCode'", EditText.class);
    target.extPwd = Utils.findRequiredViewAsType(source, R.id.extPwd, "field 'extPwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotAc target = this.target;
    // target is nulled by the first unbind, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSendCode = null;
    target.btnForget = null;
    target.extAccount = null;
    target.extCode = null;
    target.extPwd = null;
  }
}
