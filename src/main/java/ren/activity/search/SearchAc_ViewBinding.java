/*
 * Generated ButterKnife binding for SearchAc, created by ButterKnife.bind(this) in initBase. It
 * fills extContent and txtSearch from the layout and routes clicks on txtSearch to searchClick
 * through a debouncing listener. unbind reverses all of this.
 */
package ren.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchAc_ViewBinding implements Unbinder {
  private SearchAc target;

  private View txtSearchView;

  @UiThread
  public SearchAc_ViewBinding(SearchAc target) {
    // The window's decor view is the root for every view lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAc_ViewBinding(final SearchAc target, View source) {
    this.target = target;

    View view;
    target.extContent = Utils.findRequiredViewAsType(source, R.id.extContent, "field 'extContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtSearch, "field 'txtSearch' and method 'searchClick'");
    target.txtSearch = Utils.castView(view, R.id.txtSearch, "field 'txtSearch'", TextView.class);
    txtSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAc target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extContent = null;
    target.txtSearch = null;

    txtSearchView.setOnClickListener(null);
    txtSearchView = null;
  }
}
