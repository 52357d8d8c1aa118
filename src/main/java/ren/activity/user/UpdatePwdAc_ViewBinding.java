/*
 * Connects UpdatePwdAc's four annotated fields to views in its layout and releases them again; the
 * one-argument constructor searches the activity's decor view, so it must be created after the
 * content view is set.
 */
package ren.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpdatePwdAc_ViewBinding implements Unbinder {
  private UpdatePwdAc target;

  @UiThread
  public UpdatePwdAc_ViewBinding(UpdatePwdAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdAc_ViewBinding(UpdatePwdAc target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, and the
    // message names the field.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.extPwd = Utils.findRequiredViewAsType(source, R.id.extPwd, "field 'extPwd'", EditText.class);
    target.extPwd1 = Utils.findRequiredViewAsType(source, R.id.extPwd1, "field 'extPwd1'", EditText.class);
    target.extPwd2 = Utils.findRequiredViewAsType(source, R.id.extPwd2, "field 'extPwd2'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePwdAc target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.extPwd = null;
    target.extPwd1 = null;
    target.extPwd2 = null;
  }
}
