/*
 * A thin wrapper that owns one Baidu LocationClient. The client is created with the default
 * options and exposes listener registration, option changes, start and stop. Listeners must be
 * registered to receive results once start has been called.
 */
package ren.lbs;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * describe：定位服务，包装百度 LocationClient（KApp 中创建一个，各页面共用）
 */

public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        // The defaults are applied at construction, so start works without a separate
        // setLocationOption call.
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        // Replaces the client's options; the replacement applies to requests made after the
        // change.
        client.setLocOption(option);
    }

    /**
     * 默认参数：百度经纬度，需要地址（省、市、区）
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Each call builds a new option object, so changing it does not affect the client until it
        // is passed to setLocationOption.
        LocationClientOption option = new LocationClientOption();
        option.setCoorType(Utils.CoorType_BD09LL);
        option.setIsNeedAddress(true);
        return option;
    }

    /**
     * 当前使用的参数
     */
    public LocationClientOption getOption() {
        return client.getLocOption();
    }

    public void start() {
        client.start();
    }

    public void stop() {
        // Stops location updates; registered listeners stay attached until they are unregistered.
        client.stop();
    }
}
