/*
 * Gives a per-device identifier taken from the secure system settings.
 */
package ren.common;

import android.content.Context;
import android.provider.Settings;

public class MyUtil {

    /**
     * 设备标识：ANDROID_ID（新系统不再允许读取 IMEI），取不到时为 ""
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "" so that callers get no null.
        return id == null ? "" : id;
    }
}
