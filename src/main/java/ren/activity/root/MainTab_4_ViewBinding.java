/*
 * Wires MainTab_4's @OnClick methods: ButterKnife.bind(this, view) constructs this class with the
 * fragment and its inflated root. The constructor finds img_sale and rl_400, which must exist or
 * findRequiredView throws, and installs debouncing listeners that forward to saleClick and
 * telClick. unbind drops those listeners and references once.
 */
package ren.activity.root;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainTab_4_ViewBinding implements Unbinder {
  private MainTab_4 target;

  private View imgSaleView;
  private View rl400View;

  @UiThread
  public MainTab_4_ViewBinding(final MainTab_4 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_sale, "method 'saleClick'");
    imgSaleView = view;
    // DebouncingOnClickListener ignores further clicks until the current one's re-enable is
    // posted, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_400, "method 'telClick'");
    rl400View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind call throw instead of touching the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgSaleView.setOnClickListener(null);
    imgSaleView = null;
    rl400View.setOnClickListener(null);
    rl400View = null;
  }
}
