/*
 * Base activity that runs a fixed setup sequence in onCreate and offers shared helpers to
 * subclasses. Those helpers are full-screen dialogs held in two fields, one reused styled toast, a
 * single request for a set of runtime permissions whose outcome comes back through the
 * PermissionResultCallBack methods, soft-keyboard control and a status-bar toggle. Subclasses
 * supply the abstract init steps. ctx is never assigned in this class, so a subclass must set it
 * before any dialog or toast helper runs, because those helpers build from it.
 */
package ren.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.bian.ninety.R;

import ren.mypermissioncheck.permission.EasyPermission;
import ren.mypermissioncheck.permission.PermissionResultCallBack;

public abstract class BaseAc extends AppCompatActivity implements PermissionResultCallBack {
    protected abstract void initBase();// 初始化基本数据

    protected abstract void initView(Bundle savedInstanceState);// 初始化UI

    protected abstract void initHead();// 初始化顶部详情

    protected abstract void initEvent();// 初始化事件

    protected abstract void initListener();// 初始化监听器

    protected abstract void initData();// 初始化数据

    /**
     * Context that the dialog and toast helpers build from; it is null until a subclass assigns
     * it.
     */
    public Context ctx;
    public Dialog dialog, dialogSub;
    /**
     * Starts at 1 and nothing in this class changes it; it is kept for subclasses that page
     * through data.
     */
    public int pager = 1;// 当前分页代码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView because requesting a window feature after content has been added
        // throws, so any content view set later comes up without a title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
        // initBase runs first, which makes it the place to set ctx before the later steps use it;
        // note that initData is called before initListener.
        initBase();
        initView(savedInstanceState);
        initHead();
        initEvent();
        initData();
        initListener();
    }

    /**
     * Inflates the layout into a full-screen dialog and then dismisses it at once, so the dialog
     * is ready but hidden until a caller invokes dialog.show(). Each call replaces the previous
     * dialog reference.
     */
    public void initDialog(int resoId) {
        dialog = new AlertDialog.Builder(ctx, R.style.dialog).show();
        dialog.setCanceledOnTouchOutside(true);// 点击其他地方，对话框消失
        dialog.setContentView(resoId);
        // Sizing is applied after show() and setContentView, so the default dialog window size
        // does not override the match-parent layout.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.dismiss();
    }

    /**
     * Same as initDialog, except that dialogSub is left showing, so it appears immediately.
     */
    public void initDialogSub(int resoId) {
        dialogSub = new AlertDialog.Builder(ctx, R.style.dialog).show();
        dialogSub.setCanceledOnTouchOutside(true);// 点击其他地方，对话框消失
        dialogSub.setContentView(resoId);
        dialogSub.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Can be called from a worker thread, because the toast work is posted to the UI thread, where
     * Toast views must be handled.
     */
    public void MessageShow(final String strMsg) {
        // 强制在ui线程执行
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(strMsg);
            }
        });

    }

    /**
     * A single toast reused for every message, so a new message replaces the text on screen
     * instead of queuing another toast.
     */
    private Toast toast_o;

    private void showToast(String txt) {
        // 给一个默认的显示时间
        if (toast_o == null) {
            // The toast is created and styled only on the first call; later calls keep that
            // styling and that short duration.
            toast_o = Toast.makeText(ctx, txt, Toast.LENGTH_SHORT);
            // The default toast view is a LinearLayout that holds android.R.id.message; from
            // target 30 on, and on hosts that draw toasts themselves, there is none to style.
            LinearLayout linearLayout = (LinearLayout) toast_o.getView();
            if (linearLayout != null) {
                int bgColor = ctx.getColor(R.color.colorTextAssist);
                int tsColor = ctx.getColor(R.color.white);
                // 16 is in dip, as applied through COMPLEX_UNIT_DIP below, while the padding of 20
                // passed to setPadding is in raw pixels.
                int tsSize = 16;
                linearLayout.setBackgroundColor(bgColor);
                TextView messageTextView = (TextView) toast_o.getView().findViewById(android.R.id.message);
                messageTextView.setTextColor(tsColor);
                messageTextView.setPadding(20, 0, 20, 0);
                messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tsSize);
            }
        }
        // 默认情况下会修改给定给Toast的文字
        else {
            toast_o.setText(txt);
        }
        // Shown on every call, both for a new toast and for one whose text was just replaced.
        toast_o.show();
    }

    // 申请权限全集
    public void requestMyPermission() {
        // Every permission is asked for in one request with code 101, and the result comes back in
        // onRequestPermissionsResult.
        String[] Permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE
        };
        EasyPermission.with(this)
                .code(101)// 请求码
                .permissions(Permissions)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The library sorts the results into one of the three onBasicPermission callbacks below.
        EasyPermission.handleResult(this, requestCode, permissions, grantResults);
    }

    // 权限申请成功
    @Override
    public void onBasicPermissionSuccess() {
        showToast("授权成功");
    }

    // 权限申请失败
    @Override
    public void onBasicPermissionFailed() {
        showToast("授权失败");
    }

    // 权限申请失败，并勾选不再提示
    @Override
    public void onBasicPermissionFailedNeedRational() {
        showToast("授权失败并被勾选不再提示，此时引导用户去应用设置中手动授权");
        // The positive button opens this app's system settings page so the user can grant
        // permissions by hand; nothing in this class handles request code 1.
        new android.support.v7.app.AlertDialog.Builder(ctx)
                .setTitle("请前往应用授权设置中添加授权")
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用权限设置页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package scheme URI names this app, so the details page that opens is
                        // its own.
                        intent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
                        startActivityForResult(intent, 1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    public void showInput(EditText edt_to_show) {
        // The view is focused first because the input method attaches to the focused view;
        // SHOW_IMPLICIT marks the request as not user-initiated.
        edt_to_show.requestFocus();
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(edt_to_show, InputMethodManager.SHOW_IMPLICIT);
    }

    // 隐藏虚拟键盘
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, and in that case there
        // is no keyboard window to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    // 隐藏或显示状态栏
    public void hideStausbar(boolean HideOrShow) {
        // true sets FLAG_FULLSCREEN to hide the status bar, and false clears only that bit,
        // leaving the other window flags unchanged.
        if (HideOrShow) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        }
    }
}
