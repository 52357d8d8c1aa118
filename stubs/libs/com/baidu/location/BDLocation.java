// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: a fix's type and its address.
package com.baidu.location;

public class BDLocation {

    public static final int TypeCacheLocation = 65;
    public static final int TypeServerError = 167;

    private int locType;
    private String province;
    private String city;
    private String district;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
