/*
 * A bottom-sheet dialog with three cascading wheels. setProvince supplies the data and fills the
 * cities and areas of the first province. Turning the province wheel rebuilds the city wheel,
 * which in turn rebuilds the area wheel. Each rebuild goes through a new adapter, which resets
 * that wheel to its first item without firing listeners, so the update methods chain to the next
 * level themselves. confirm reads the three current texts and passes them to the listener.
 */
package com.valrero.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.bian.ninety.R;

import butterknife.ButterKnife;

import com.valrero.adapter.AreaWheelAdapter;
import com.valrero.adapter.CityWheelAdapter;
import com.valrero.adapter.ProvinceWheelAdapter;
import com.valrero.model.AddressDtailsEntity;
import com.valrero.view.listener.OnAddressChangeListener;
import com.valrero.view.wheelview.MyWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with three wheels: province, city and district. Turning a wheel refills the
 * levels below it; confirm reports the three names to the listener.
 */
public class ChooseValreRo {

    MyWheelView provinceWheel;
    MyWheelView cityWheel;
    MyWheelView districtWheel;

    private Activity context;
    private Dialog dialog;
    private OnAddressChangeListener onAddressChangeListener;
    private ProvinceWheelAdapter provinceAdapter;
    /**
     * Kept so that updateAreas can look up the city under the city wheel.
     */
    private CityWheelAdapter cityAdapter;

    public ChooseValreRo(Activity context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_valrero, null);
        // Binding must happen before the wheels are used below.
        ButterKnife.bind(this, view);
        dialog = new Dialog(context, R.style.Dialog_Bottom_Up);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window is full width and only as tall as its content, and it sits at the bottom of
        // the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Registered once here; each change of province rebuilds both lower levels through
        // updateCities.
        provinceWheel.addChangingListener(new MyWheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        cityWheel.addChangingListener(new MyWheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
                updateAreas();
            }
        });
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }

    public void setProvince(List<AddressDtailsEntity.ProvinceEntity> province) {
        provinceAdapter = new ProvinceWheelAdapter(context, province);
        provinceWheel.setViewAdapter(provinceAdapter);
        // setViewAdapter resets the province wheel to item 0 without notifying, so the lower
        // wheels are filled explicitly.
        updateCities();
    }

    private void updateCities() {
        AddressDtailsEntity.ProvinceEntity province = provinceAdapter.getItemData(provinceWheel.getCurrentItem());
        // A missing province or a null City list gives an empty list, which leaves the city and
        // area wheels empty rather than throwing.
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = province == null || province.City == null
                ? new ArrayList<AddressDtailsEntity.ProvinceEntity.CityEntity>() : province.City;
        cityAdapter = new CityWheelAdapter(context, cities);
        cityWheel.setViewAdapter(cityAdapter);
        // The new city adapter resets the city wheel silently, so the areas are refreshed here.
        updateAreas();
    }

    private void updateAreas() {
        AddressDtailsEntity.ProvinceEntity.CityEntity city = cityAdapter.getItemData(cityWheel.getCurrentItem());
        List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areas = city == null || city.Area == null
                ? new ArrayList<AddressDtailsEntity.ProvinceEntity.AreaEntity>() : city.Area;
        // The area adapter is not kept; districtWheel itself is read in defaultValue and confirm.
        districtWheel.setViewAdapter(new AreaWheelAdapter(context, areas));
    }

    /**
     * Turns the wheels to the given names, level by level; it stops at the first name that is
     * null or not on its wheel (and does nothing before setProvince). Nothing is reported.
     */
    public void defaultValue(String province, String city, String area) {
        // Order matters: selecting a province fires updateCities, which resets the city wheel, so
        // the city is looked up only after that. Example: ("A","B",null) selects A, rebuilds the
        // cities, selects B, rebuilds the areas, and leaves the area wheel on its first item.
        if (select(provinceWheel, province) && select(cityWheel, city)) {
            select(districtWheel, area);
        }
    }

    private boolean select(MyWheelView wheel, String name) {
        // The lookup compares the name against item texts on the wheel's current adapter.
        int index = name == null ? -1 : wheel.indexOf(name);
        if (index >= 0) {
            wheel.setCurrentItem(index);
        }
        return index >= 0;
    }

    public void show(View view) {
        dialog.show();
    }

    void confirm() {
        // Empty wheels report "" rather than null. The listener must be set before confirm runs.
        onAddressChangeListener.onAddressChange(provinceWheel.getCurrentText(), cityWheel.getCurrentText(),
                districtWheel.getCurrentText());
        dialog.dismiss();
    }

    void cancel() {
        // Closes the dialog without reporting anything.
        dialog.dismiss();
    }
}
