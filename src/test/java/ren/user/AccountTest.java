/*
 * Exercises registration, login, password reset and change, logout, the me tab and the
 * customer-service call against the test server. Results are read from toasts, from the activities
 * that were started, from server.store and from the saved login user. The local click settles
 * after each tap. drained discards earlier launches, such as the permission request, so that later
 * nextStarted checks see only what the test caused.
 */
package ren.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bian.ninety.R;
import ren.AppTestBase;
import ren.activity.center.SettingAc;
import ren.activity.root.IndexAc;
import ren.activity.user.ForgotAc;
import ren.activity.user.LoginAc;
import ren.activity.user.RegisterAc;
import ren.activity.user.UpdatePwdAc;
import ren.app.KApp;
import ren.data.UserDM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** Drops what the activity started so far (e.g. the permission request). */
    private static <T extends Activity> T drained(T a) {
        while (nextStarted(a) != null) ;
        return a;
    }

    private static void logIn(LoginAc login, String mobile, String password) {
        type(login, R.id.extAccount, mobile);
        type(login, R.id.extPwd, password);
        click(login, R.id.btnLogin);
    }

    /** Logged in as the ordinary seed user, on the "me" tab. */
    private IndexAc meTab() {
        loginAs("13800000001", "123456");
        IndexAc index = start(IndexAc.class);
        click(index, R.id.rl_f4);
        waitForText(index, "张三");
        return index;
    }

    @Test
    public void registerWithSmsCodeFromLoginLink() {
        // The SMS code is read back from the server's store. A successful registration starts
        // LoginAc, and the stored password equals the typed one.
        RegisterAc reg = open(start(LoginAc.class), R.id.txt_register, RegisterAc.class);
        type(reg, R.id.extAccount, "13900000009");
        click(reg, R.id.txtSendCode);
        waitForToast("发送成功");
        type(reg, R.id.extCode, server.store.lastSmsCode("13900000009"));
        type(reg, R.id.extPwd, "abc123");
        click(reg, R.id.btnRegister);
        waitForStarted(reg, LoginAc.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", server.store.user("13900000009").password);
    }

    @Test
    public void logInStoresUserAndNextStartSkipsLogin() {
        // A wrong password toasts and starts nothing; the right one opens IndexAc and saves the
        // user through UserDM. Even after KApp.clearLoginUser(), that saved user makes a new
        // LoginAc finish at once and start IndexAc.
        LoginAc login = drained(start(LoginAc.class));
        logIn(login, "13800000001", "wrong");
        waitForToast("手机号或密码错误");
        assertNull(nextStarted(login));

        logIn(login, "13800000001", "123456");
        waitForStarted(login, IndexAc.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", UserDM.getInstanct().getDataFromAppDB().getMobile());
        KApp.clearLoginUser();
        LoginAc again = start(LoginAc.class);
        assertTrue(again.isFinishing());
        assertEquals(IndexAc.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void logInWithoutNetworkOrTappedTwiceLeavesTheScreenUsable() {
        // Offline, the attempt gives exactly one toast, the network error, and starts nothing.
        LoginAc login = drained(start(LoginAc.class));
        online(false);
        logIn(login, "13800000001", "123456");
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("网络或者服务器异常", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));

        online(true);
        type(login, R.id.extPwd, "wrong");
        // The first press is not settled, so the second one lands before the first one's work is
        // done; afterwards no dialog may still be showing.
        login.findViewById(R.id.btnLogin).performClick();
        click(login, R.id.btnLogin);
        waitForToast("手机号或密码错误");
        settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void emptyLoginFormShowsMessageAndSendsNothing() {
        // Both empty-field checks stop before any request: no dialog was ever shown and nothing
        // was started.
        LoginAc login = drained(start(LoginAc.class));
        click(login, R.id.btnLogin);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted(login));
    }

    @Test
    public void forgotPasswordThenLogInWithNewOne() {
        // The reset code is read back from the store. On success the screen starts LoginAc, and
        // the new password then logs in.
        ForgotAc forgot = open(start(LoginAc.class), R.id.txtForgot, ForgotAc.class);
        type(forgot, R.id.extAccount, "13800000001");
        click(forgot, R.id.txtSendCode);
        waitForToast("发送成功");
        type(forgot, R.id.extCode, server.store.lastSmsCode("13800000001"));
        type(forgot, R.id.extPwd, "newpass");
        click(forgot, R.id.btnForget);
        LoginAc login = start(LoginAc.class, waitForStarted(forgot, LoginAc.class));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000001", "newpass");
        waitForStarted(login, IndexAc.class);
    }

    @Test
    public void changePasswordFromSettings() {
        // A successful change starts LoginAc, stores the new password and clears KApp's login
        // user.
        SettingAc setting = open(meTab(), R.id.rl_setting, SettingAc.class);
        UpdatePwdAc upd = open(setting, R.id.rl_01, UpdatePwdAc.class);
        type(upd, R.id.extPwd, "123456");
        // A backslash in the new password reaches the server as typed.
        type(upd, R.id.extPwd1, "to\\night1");
        type(upd, R.id.extPwd2, "to\\night1");
        click(upd, R.id.btnOk);
        waitForStarted(upd, LoginAc.class);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("to\\night1", server.store.user("13800000001").password);
        assertNull(KApp.getLoginUser());
    }

    @Test
    public void changePasswordRefusedKeepsLogin() {
        // Mismatched new passwords are refused on the screen, and a wrong old password is refused
        // by the server. In both cases the stored password and the login stay as they were and
        // nothing is started.
        loginAs("13800000001", "123456");
        UpdatePwdAc upd = start(UpdatePwdAc.class);
        type(upd, R.id.extPwd, "123456");
        type(upd, R.id.extPwd1, "654321");
        type(upd, R.id.extPwd2, "654322");
        click(upd, R.id.btnOk);
        assertEquals("新密码和确认新密码不一致", ShadowToast.getTextOfLatestToast());
        type(upd, R.id.extPwd, "000000");
        type(upd, R.id.extPwd2, "654321");
        click(upd, R.id.btnOk);
        waitForToast("原密码错误");
        assertEquals("123456", server.store.user("13800000001").password);
        assertEquals("13800000001", KApp.getLoginUser().getMobile());
        assertNull(nextStarted(upd));
    }

    @Test
    public void logOutRemovesStoredUserAndShowsLogin() {
        // Logout clears both the user saved through UserDM and KApp's login user, and the LoginAc
        // it opens keeps running.
        SettingAc setting = open(meTab(), R.id.rl_setting, SettingAc.class);
        LoginAc login = open(setting, R.id.txtLogout, LoginAc.class);
        assertNull(UserDM.getInstanct().getDataFromAppDB());
        assertNull(KApp.getLoginUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void meTabShowsProfileAndOrderCounts() {
        // The seeded buyer has one order in each of the first three badge statuses, so those read
        // 1, while the fourth badge and img_sale stay GONE.
        IndexAc index = meTab();
        int[] badges = {R.id.txt_so_num_01, R.id.txt_so_num_02, R.id.txt_so_num_03};
        waitFor("order badges", () -> index.findViewById(R.id.rl_so_num_03).getVisibility() == View.VISIBLE);
        for (int id : badges) assertEquals("1", ((TextView) index.findViewById(id)).getText().toString());
        assertEquals(View.GONE, index.findViewById(R.id.rl_so_num_04).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.img_sale).getVisibility());
    }

    @Test
    public void callCustomerServiceAfterConfirming() {
        IndexAc index = drained(meTab());
        // Without the call permission the dialer opens with the number; with it the line is called.
        for (String action : new String[]{Intent.ACTION_DIAL, Intent.ACTION_CALL}) {
            click(index, R.id.rl_400);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("确认拨打400电话?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            Intent call = nextStarted(index);
            assertEquals(action, call.getAction());
            // The dialled number is KApp.tel in both passes.
            assertEquals("tel:" + KApp.tel, call.getDataString());
            // Granting CALL_PHONE at the end of the first pass makes the second pass expect
            // ACTION_CALL.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
    }
}
