/*
 * Binds a MainTab_1 instance to its inflated layout: the constructor looks up every required view
 * by id, stores typed references into the target's fields, and attaches click listeners that
 * forward to the target's handler methods. The six RelativeLayout rows both fill a field and get a
 * listener, while rl_local only gets a listener. Views carrying listeners are also held here so
 * that unbind can later detach them. unbind may run at most once, and after it the target's bound
 * fields are all null.
 */
package ren.activity.root;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ren.view.MyListView;

public class MainTab_1_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; its being null is how a second unbind is
   * detected.
   */
  private MainTab_1 target;

  /**
   * Each clickable view is kept so unbind can remove its listener, which would otherwise keep a
   * reference to the target alive through the captured final parameter.
   */
  private View rl_shop1_view;
  private View rl_shop2_view;
  private View rl_shop3_view;
  private View rl_local_p1_view;
  private View rl_local_p2_view;
  private View rl_local_p3_view;
  /**
   * Held only for its listener; the target has no field for this view.
   */
  private View rl_local_view;

  @UiThread
  public MainTab_1_ViewBinding(final MainTab_1 target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this throw, with the quoted description naming
    // the field in the message, so the layout must contain every id used here.
    target.img_area_p1 = Utils.findRequiredViewAsType(source, R.id.img_area_p1, "field 'img_area_p1'", ImageView.class);
    target.img_area_p2 = Utils.findRequiredViewAsType(source, R.id.img_area_p2, "field 'img_area_p2'", ImageView.class);
    target.img_area_p3 = Utils.findRequiredViewAsType(source, R.id.img_area_p3, "field 'img_area_p3'", ImageView.class);
    target.txt_area_p1 = Utils.findRequiredViewAsType(source, R.id.txt_area_p1, "field 'txt_area_p1'", TextView.class);
    target.txt_area_p2 = Utils.findRequiredViewAsType(source, R.id.txt_area_p2, "field 'txt_area_p2'", TextView.class);
    target.txt_area_p3 = Utils.findRequiredViewAsType(source, R.id.txt_area_p3, "field 'txt_area_p3'", TextView.class);
    target.img_local_p1 = Utils.findRequiredViewAsType(source, R.id.img_local_p1, "field 'img_local_p1'", ImageView.class);
    target.img_local_p2 = Utils.findRequiredViewAsType(source, R.id.img_local_p2, "field 'img_local_p2'", ImageView.class);
    target.img_local_p3 = Utils.findRequiredViewAsType(source, R.id.img_local_p3, "field 'img_local_p3'", ImageView.class);
    target.txt_local_p1 = Utils.findRequiredViewAsType(source, R.id.txt_local_p1, "field 'txt_local_p1'", TextView.class);
    target.txt_local_p2 = Utils.findRequiredViewAsType(source, R.id.txt_local_p2, "field 'txt_local_p2'", TextView.class);
    target.txt_local_p3 = Utils.findRequiredViewAsType(source, R.id.txt_local_p3, "field 'txt_local_p3'", TextView.class);
    target.mFloorList = Utils.findRequiredViewAsType(source, R.id.mFloorList, "field 'mFloorList'", MyListView.class);
    View view;
    // The view is found once, then both cast into the field and given a listener, which is why the
    // description names the field and the handler method together.
    view = Utils.findRequiredView(source, R.id.rl_shop1, "field 'rl_shop1' and method 'doShop1'");
    target.rl_shop1 = Utils.castView(view, R.id.rl_shop1, "field 'rl_shop1'", RelativeLayout.class);
    rl_shop1_view = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap normally runs
    // doShop1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShop1();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shop2, "field 'rl_shop2' and method 'doShop2'");
    target.rl_shop2 = Utils.castView(view, R.id.rl_shop2, "field 'rl_shop2'", RelativeLayout.class);
    rl_shop2_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShop2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shop3, "field 'rl_shop3' and method 'doShop3'");
    target.rl_shop3 = Utils.castView(view, R.id.rl_shop3, "field 'rl_shop3'", RelativeLayout.class);
    rl_shop3_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShop3();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_local_p1, "field 'rl_local_p1' and method 'doLocalProduct1'");
    target.rl_local_p1 = Utils.castView(view, R.id.rl_local_p1, "field 'rl_local_p1'", RelativeLayout.class);
    rl_local_p1_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLocalProduct1();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_local_p2, "field 'rl_local_p2' and method 'doLocalProduct2'");
    target.rl_local_p2 = Utils.castView(view, R.id.rl_local_p2, "field 'rl_local_p2'", RelativeLayout.class);
    rl_local_p2_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLocalProduct2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_local_p3, "field 'rl_local_p3' and method 'doLocalProduct3'");
    target.rl_local_p3 = Utils.castView(view, R.id.rl_local_p3, "field 'rl_local_p3'", RelativeLayout.class);
    rl_local_p3_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLocalProduct3();
      }
    });
    // No cast here: the view is only looked up for its listener, so any View type is accepted.
    view = Utils.findRequiredView(source, R.id.rl_local, "method 'AreaProductListSimple'");
    rl_local_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AreaProductListSimple();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTab_1 target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first so the check above fails on any later call, while the work below
    // continues with the local copy.
    this.target = null;

    target.img_area_p1 = null;
    target.img_area_p2 = null;
    target.img_area_p3 = null;
    target.txt_area_p1 = null;
    target.txt_area_p2 = null;
    target.txt_area_p3 = null;
    target.img_local_p1 = null;
    target.img_local_p2 = null;
    target.img_local_p3 = null;
    target.txt_local_p1 = null;
    target.txt_local_p2 = null;
    target.txt_local_p3 = null;
    target.mFloorList = null;
    target.rl_shop1 = null;
    target.rl_shop2 = null;
    target.rl_shop3 = null;
    target.rl_local_p1 = null;
    target.rl_local_p2 = null;
    target.rl_local_p3 = null;

    // Detaching each listener drops the anonymous class that captured the target, so the fragment
    // can be collected even if these views outlive it.
    rl_shop1_view.setOnClickListener(null);
    rl_shop1_view = null;
    rl_shop2_view.setOnClickListener(null);
    rl_shop2_view = null;
    rl_shop3_view.setOnClickListener(null);
    rl_shop3_view = null;
    rl_local_p1_view.setOnClickListener(null);
    rl_local_p1_view = null;
    rl_local_p2_view.setOnClickListener(null);
    rl_local_p2_view = null;
    rl_local_p3_view.setOnClickListener(null);
    rl_local_p3_view = null;
    rl_local_view.setOnClickListener(null);
    rl_local_view = null;
  }
}
