/*
 * Requests Android runtime permissions through a builder: with, code and permissions configure an
 * instance, and request asks only for those not yet granted. The activity's
 * onRequestPermissionsResult must pass its arguments to the static handleResult, which matches
 * them against the one request code stored in a static field. The result is then turned into
 * exactly one of three callbacks on the activity.
 */
package ren.mypermissioncheck.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请：with(activity).code(请求码).permissions(...).request()，
 * 结果由 onRequestPermissionsResult 转给 handleResult，只处理本类申请的请求码。
 */
public class EasyPermission {
    /**
     * The code of the outstanding request, or -1 for none. It is static so that handleResult can
     * match it without an instance.
     */
    private static int requestCode = -1;

    private Activity activity;
    private int code;
    /**
     * permissions must be set before request; iterating a null array throws.
     */
    private String[] permissions;

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission code(int code) {
        this.code = code;
        return this;
    }

    public EasyPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    // 只申请尚未授予的权限，都已授予则不申请
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // If every permission is already granted, nothing is requested and no callback is fired,
        // so callers must handle that case themselves.
        if (denied.isEmpty()) return;
        // The code is recorded only when a request actually goes out.
        requestCode = code;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), code);
    }

    public static <A extends Activity & PermissionResultCallBack> void handleResult(A activity, int requestCode,
            String[] permissions, int[] grantResults) {
        if (requestCode != EasyPermission.requestCode) return;
        // The code is cleared so that a repeated delivery of the same result is ignored.
        EasyPermission.requestCode = -1;
        // 结果为空表示申请被中断，按失败处理
        boolean failed = grantResults.length == 0, needRational = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                failed = true;
                // 被拒绝且不再显示说明，即勾选了不再提示
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) needRational = true;
            }
        }
        // Order of precedence: any "don't ask again" denial wins over a plain denial, which wins
        // over success. For example, if two permissions are denied and one of them has "don't ask
        // again" set, only onBasicPermissionFailedNeedRational runs.
        if (needRational) activity.onBasicPermissionFailedNeedRational();
        else if (failed) activity.onBasicPermissionFailed();
        else activity.onBasicPermissionSuccess();
    }
}
