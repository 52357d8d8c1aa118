/*
 * Reads this app's own package information from the PackageManager.
 */
package ren.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppLocal {

    /**
     * 本应用的版本信息
     */
    public static PackageInfo getVersionInfo(Context context) {
        PackageInfo info = null;
        try {
            // Flags 0 return only the basic fields, such as the version name and code.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The result is null if the lookup threw, so callers must check it.
        return info;
    }
}
