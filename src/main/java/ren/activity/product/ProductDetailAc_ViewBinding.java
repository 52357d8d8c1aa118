/*
 * Binds the product detail activity's views and click handlers, and releases them again. The
 * two-argument constructor looks up each view by id under the source view and stores it in the
 * activity's field. For seven clickable views it also attaches a debouncing listener that calls
 * the matching activity method, and keeps the view so the listener can be removed later. unbind()
 * clears the activity fields first, then detaches and drops those seven listeners; the binding can
 * be unbound only once. Both constructors are annotated to run on the UI thread.
 */
package ren.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductDetailAc_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null here as its "already cleared"
   * marker.
   */
  private ProductDetailAc target;

  /**
   * This and the six view fields below hold only the views that got click listeners, so unbind()
   * can detach them after the activity's own fields are nulled.
   */
  private View viewFavorite;

  private View viewAddCart;

  private View viewJian01;

  private View viewJia01;

  private View viewJian02;

  private View viewJia02;

  private View viewCart;

  @UiThread
  public ProductDetailAc_ViewBinding(ProductDetailAc target) {
    // Searches the window's decor view, so it reaches any id in the activity's layout; the content
    // view must already be set, or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailAc_ViewBinding(final ProductDetailAc target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the given description, when the
    // id is missing or the view is not a TextView, so the layout must hold every id bound here.
    target.txt_product_name = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txt_product_name'", TextView.class);
    target.txt_product_model = Utils.findRequiredViewAsType(source, R.id.txt_product_model, "field 'txt_product_model'", TextView.class);
    target.txt_product_price = Utils.findRequiredViewAsType(source, R.id.txt_product_price, "field 'txt_product_price'", TextView.class);
    target.txt_product_org_price = Utils.findRequiredViewAsType(source, R.id.txt_product_org_price, "field 'txt_product_org_price'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // Clickable views are found as plain Views first, so the same reference can be cast into the
    // field and kept for listener removal; the description names both the field and the handler
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.ll_favorite, "field 'll_favorite' and method 'favorite'");
    target.ll_favorite = Utils.castView(view, R.id.ll_favorite, "field 'll_favorite'", LinearLayout.class);
    viewFavorite = view;
    // The listener captures the final target, so the activity method stays reachable until
    // unbind() replaces this listener with null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favorite();
      }
    });
    target.img_favorite = Utils.findRequiredViewAsType(source, R.id.img_favorite, "field 'img_favorite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_add_cart, "field 'txt_add_cart' and method 'addCartlick'");
    target.txt_add_cart = Utils.castView(view, R.id.txt_add_cart, "field 'txt_add_cart'", TextView.class);
    viewAddCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCartlick();
      }
    });
    target.txt_go_buy = Utils.findRequiredViewAsType(source, R.id.txt_go_buy, "field 'txt_go_buy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_jian_01, "field 'img_jian_01' and method 'jian01Click'");
    target.img_jian_01 = Utils.castView(view, R.id.img_jian_01, "field 'img_jian_01'", ImageView.class);
    viewJian01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jian01Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_jia_01, "field 'img_jia_01' and method 'jia01Click'");
    target.img_jia_01 = Utils.castView(view, R.id.img_jia_01, "field 'img_jia_01'", ImageView.class);
    viewJia01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jia01Click();
      }
    });
    target.txt_num_01 = Utils.findRequiredViewAsType(source, R.id.txt_num_01, "field 'txt_num_01'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_jian_02, "field 'img_jian_02' and method 'jian02Click'");
    target.img_jian_02 = Utils.castView(view, R.id.img_jian_02, "field 'img_jian_02'", ImageView.class);
    viewJian02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jian02Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_jia_02, "field 'img_jia_02' and method 'jia02Click'");
    target.img_jia_02 = Utils.castView(view, R.id.img_jia_02, "field 'img_jia_02'", ImageView.class);
    viewJia02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jia02Click();
      }
    });
    target.txt_num_02 = Utils.findRequiredViewAsType(source, R.id.txt_num_02, "field 'txt_num_02'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cart, "field 'll_cart' and method 'toCartClick'");
    target.ll_cart = Utils.castView(view, R.id.ll_cart, "field 'll_cart'", LinearLayout.class);
    viewCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCartClick();
      }
    });
    target.txt_inventory_Factory = Utils.findRequiredViewAsType(source, R.id.txt_inventory_Factory, "field 'txt_inventory_Factory'", TextView.class);
    target.txt_inventory = Utils.findRequiredViewAsType(source, R.id.txt_inventory, "field 'txt_inventory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and cleared before anything else, so a second unbind() call fails at the
    // null check instead of running the clean-up twice.
    ProductDetailAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_product_name = null;
    target.txt_product_model = null;
    target.txt_product_price = null;
    target.txt_product_org_price = null;
    target.webview = null;
    target.ll_favorite = null;
    target.img_favorite = null;
    target.txt_add_cart = null;
    target.txt_go_buy = null;
    target.img_jian_01 = null;
    target.img_jia_01 = null;
    target.txt_num_01 = null;
    target.img_jian_02 = null;
    target.img_jia_02 = null;
    target.txt_num_02 = null;
    target.ll_cart = null;
    target.txt_inventory_Factory = null;
    target.txt_inventory = null;

    // Each view field is non-null here, because the constructor either set all seven or threw
    // before a binding object existed.
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewAddCart.setOnClickListener(null);
    viewAddCart = null;
    viewJian01.setOnClickListener(null);
    viewJian01 = null;
    viewJia01.setOnClickListener(null);
    viewJia01 = null;
    viewJian02.setOnClickListener(null);
    viewJian02 = null;
    viewJia02.setOnClickListener(null);
    viewJia02 = null;
    viewCart.setOnClickListener(null);
    viewCart = null;
  }
}
