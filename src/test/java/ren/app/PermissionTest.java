/*
 * Checks how LoginAc and IndexAc ask for runtime permissions and how they handle the answer. Each
 * test reads the last request from Robolectric's activity shadow and then calls
 * onRequestPermissionsResult by hand with chosen request codes, permission lists and grant
 * results. The outcome is read from the latest toast or dialog. LoginAc uses code 101 and IndexAc
 * uses 1001, and each activity must react only to its own code.
 */
package ren.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ren.AppTestBase;
import ren.activity.root.IndexAc;
import ren.activity.user.LoginAc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionTest extends AppTestBase {

    /**
     * Short names for the grant and deny values put into the result arrays.
     */
    private static final int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;

    @Test
    public void loginAsksPermissionsAndRoutesTheAnswer() {
        LoginAc login = start(LoginAc.class);
        // The permissions LoginAc actually asked for are reused as the answer, so the test does
        // not depend on the exact list.
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        assertEquals(101, shadowOf(login).getLastRequestedPermission().requestCode);

        // IndexAc's own request codes are not EasyPermission's: nothing is said.
        login.onRequestPermissionsResult(1001, new String[0], new int[0]);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Every permission is granted, which should give the success toast.
        int[] all = new int[asked.length];
        java.util.Arrays.fill(all, G);
        login.onRequestPermissionsResult(101, asked, all);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void indexAsksItsPermissionsInOneRequest() {
        loginAs("13800000001", "123456");
        IndexAc index = start(IndexAc.class);
        ShadowActivity.PermissionsRequest r = shadowOf(index).getLastRequestedPermission();
        assertEquals(1001, r.requestCode);
        List<String> asked = Arrays.asList(r.requestedPermissions);
        // containsAll checks that these four are in the one request; other permissions may be
        // asked for as well.
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE)));
        int[] results = new int[asked.size()];
        Arrays.fill(results, G);
        index.onRequestPermissionsResult(1001, r.requestedPermissions, results);
        // When all are granted, the denial toast must not appear; this also passes when no toast
        // has been shown at all.
        assertNotEquals("权限没有打开1001", ShadowToast.getTextOfLatestToast());
        // Only CAMERA is then denied, and that single denial must bring up the toast for code
        // 1001.
        results[asked.indexOf(Manifest.permission.CAMERA)] = D;
        index.onRequestPermissionsResult(1001, r.requestedPermissions, results);
        assertEquals("权限没有打开1001", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void denialWithoutRationaleLeadsToSettings() {
        LoginAc login = start(LoginAc.class);
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, G);
        // Only the first permission is denied. No rationale is set up on the shadow, so the denial
        // takes the never-ask-again path that leads to settings.
        results[0] = D;
        login.onRequestPermissionsResult(101, asked, results);
        assertEquals("授权失败并被勾选不再提示，此时引导用户去应用设置中手动授权", ShadowToast.getTextOfLatestToast());
        // The settings prompt is found by appcompat's alertTitle id, so it must be a
        // support-library AlertDialog.
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("请前往应用授权设置中添加授权", title.getText().toString());
    }
}
