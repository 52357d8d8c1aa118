/*
 * Writes the title, date and web view from a MessageDetailAc's layout into the activity's fields,
 * looking each one up by id from the window's decor view. unbind nulls those fields again and
 * throws if it is called a second time on the same binding.
 */
package ren.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageDetailAc_ViewBinding implements Unbinder {
  private MessageDetailAc target;

  @UiThread
  public MessageDetailAc_ViewBinding(MessageDetailAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDetailAc_ViewBinding(MessageDetailAc target, View source) {
    this.target = target;

    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_create_at = Utils.findRequiredViewAsType(source, R.id.txt_create_at, "field 'txt_create_at'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailAc target = this.target;
    // A null target marks a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.txt_create_at = null;
    target.webview = null;
  }
}
