// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: what a LocationClient reports.
package com.baidu.location;

public class LocationClientOption {

    String coorType; // the platform's coordinates are reported as they are
    boolean needAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
