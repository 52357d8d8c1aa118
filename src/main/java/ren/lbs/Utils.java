package ren.lbs;

/**
 * describe：百度地图 LBS 相关常量
 */

public class Utils {
    //各个经纬度之间的权值
    public static float[] EARTH_WEIGHT = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};
    /**
     * Coordinate-type identifiers for Baidu LBS; pass them exactly as written.
     */
    public static final String CoorType_BD09LL = "bd09ll";//百度经纬度
    public static final String CoorType_BD09MC = "bd09";//百度墨卡托坐标
    public static final String CoorType_GCJ02 = "gcj02";//国测局加密经纬度坐标
}
