package com.valrero.view.listener;

public interface OnAddressChangeListener {

    /**
     * The province, city and area names picked on the wheels.
     */
    void onAddressChange(String province, String city, String area);
}
