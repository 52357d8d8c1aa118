/*
 * Wires AddressNewAc's views and click handlers for ButterKnife. The constructor looks up each
 * annotated view in the source view, stores it in the activity's fields, and attaches debounced
 * listeners that call areaShow and addressClick. unbind reverses this, clearing the fields and
 * listeners.
 */
package ren.activity.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddressNewAc_ViewBinding implements Unbinder {
    private AddressNewAc target;

    private View txtAreaView;
    private View txtOkView;

    @UiThread
    public AddressNewAc_ViewBinding(AddressNewAc target) {
        // The window's decor view is the lookup root, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressNewAc_ViewBinding(final AddressNewAc target, View source) {
        this.target = target;

        View view;
        // This description string goes into the exception thrown when the required view is absent
        // from the layout.
        view = Utils.findRequiredView(source, R.id.txt_area, "field 'txt_area' and method 'areaShow'");
        target.txt_area = Utils.castView(view, R.id.txt_area, "field 'txt_area'", TextView.class);
        txtAreaView = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so a double
        // tap does not open the picker or run doAdd twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.areaShow(p0);
            }
        });
        target.extName = Utils.findRequiredViewAsType(source, R.id.extName, "field 'extName'", EditText.class);
        target.extMobile = Utils.findRequiredViewAsType(source, R.id.extMobile, "field 'extMobile'", EditText.class);
        target.extAddress = Utils.findRequiredViewAsType(source, R.id.extAddress, "field 'extAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.txt_ok, "field 'txt_ok' and method 'addressClick'");
        target.txt_ok = Utils.castView(view, R.id.txt_ok, "field 'txt_ok'", TextView.class);
        txtOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addressClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressNewAc target = this.target;
        // A second unbind call throws, because target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_area = null;
        target.extName = null;
        target.extMobile = null;
        target.extAddress = null;
        target.txt_ok = null;

        txtAreaView.setOnClickListener(null);
        txtAreaView = null;
        txtOkView.setOnClickListener(null);
        txtOkView = null;
    }
}
