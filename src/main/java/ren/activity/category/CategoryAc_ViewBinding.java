/*
 * Connects CategoryAc's annotated fields and click handlers to views in its layout. The
 * constructor looks each view up by id, casts it to the field's type and wraps each handler in a
 * DebouncingOnClickListener. unbind later nulls those fields and detaches the listeners, using the
 * click views this class keeps in its own fields.
 */
package ren.activity.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CategoryAc_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second call to unbind throws.
   */
  private CategoryAc target;

  /**
   * Each of these fields holds a view that was given a click listener, kept so unbind can remove
   * it.
   */
  private View viewRlFilt;

  private View viewRlFiltCheck;

  private View viewTxtFiltTitle;

  private View viewRlFiltEffect;

  private View viewTxtFiltOk;

  private View viewRlFiltBrand;

  private View viewLlSort1;

  private View viewLlSort2;

  @UiThread
  public CategoryAc_ViewBinding(CategoryAc target) {
    // Uses the activity's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryAc_ViewBinding(final CategoryAc target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type.
    target.txt_filt = Utils.findRequiredViewAsType(source, R.id.txt_filt, "field 'txt_filt'", TextView.class);
    // rl_filt is both a field and a click target. It is looked up once, cast for the field and
    // also given the filtClose listener.
    view = Utils.findRequiredView(source, R.id.rl_filt, "field 'rl_filt' and method 'filtClose'");
    target.rl_filt = Utils.castView(view, R.id.rl_filt, "field 'rl_filt'", RelativeLayout.class);
    viewRlFilt = view;
    // DebouncingOnClickListener ignores a click that follows another before its posted re-enable
    // runs, so rapid taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filtClose();
      }
    });
    target.ext_price_start = Utils.findRequiredViewAsType(source, R.id.ext_price_start, "field 'ext_price_start'", EditText.class);
    target.ext_price_end = Utils.findRequiredViewAsType(source, R.id.ext_price_end, "field 'ext_price_end'", EditText.class);
    target.txt_filt_brand_name = Utils.findRequiredViewAsType(source, R.id.txt_filt_brand_name, "field 'txt_filt_brand_name'", TextView.class);
    target.rl_product = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'rl_product'", RelativeLayout.class);
    target.img_null = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'img_null'", ImageView.class);
    target.txt_sort1 = Utils.findRequiredViewAsType(source, R.id.txt_sort1, "field 'txt_sort1'", TextView.class);
    target.txt_sort2 = Utils.findRequiredViewAsType(source, R.id.txt_sort2, "field 'txt_sort2'", TextView.class);
    // Views bound only for a click are not stored on the activity; only this binding keeps them.
    view = Utils.findRequiredView(source, R.id.rl_filt_check, "method 'filtShow'");
    viewRlFiltCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filtShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_filt_title, "method 'filt'");
    viewTxtFiltTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filt();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filt_effect, "method 'filt_effect'");
    viewRlFiltEffect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filt_effect();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_filt_ok, "method 'filt_price_ok'");
    viewTxtFiltOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filt_price_ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filt_brand, "method 'filteBrand'");
    viewRlFiltBrand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filteBrand();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_1, "method 'doSort1'");
    viewLlSort1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSort1();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_2, "method 'doSort2'");
    viewLlSort2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSort2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAc target = this.target;
    // A second call fails here instead of dereferencing the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_filt = null;
    target.rl_filt = null;
    target.ext_price_start = null;
    target.ext_price_end = null;
    target.txt_filt_brand_name = null;
    target.rl_product = null;
    target.img_null = null;
    target.txt_sort1 = null;
    target.txt_sort2 = null;

    // Removing each listener drops the reference to the activity that the view held through it.
    viewRlFilt.setOnClickListener(null);
    viewRlFilt = null;
    viewRlFiltCheck.setOnClickListener(null);
    viewRlFiltCheck = null;
    viewTxtFiltTitle.setOnClickListener(null);
    viewTxtFiltTitle = null;
    viewRlFiltEffect.setOnClickListener(null);
    viewRlFiltEffect = null;
    viewTxtFiltOk.setOnClickListener(null);
    viewTxtFiltOk = null;
    viewRlFiltBrand.setOnClickListener(null);
    viewRlFiltBrand = null;
    viewLlSort1.setOnClickListener(null);
    viewLlSort1 = null;
    viewLlSort2.setOnClickListener(null);
    viewLlSort2 = null;
  }
}
