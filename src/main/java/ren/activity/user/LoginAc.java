/*
 * Shows the login screen and routes to registration, password recovery or the home screen.
 * initData sends a user already held by KApp straight to IndexAc. doLogin validates the phone and
 * password and sends them through NetUtil as a GET request. On result code 1000 it parses the
 * reply's data into a User, replaces the stored user through UserDM and opens IndexAc. The back
 * key needs two presses within two seconds to close the screen.
 */
package ren.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.bian.ninety.R;

import java.util.HashMap;
import java.util.Map;

import ren.activity.root.IndexAc;
import ren.app.KAc;
import ren.app.KApp;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.data.UserDM;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.User;
import ren.push.MessageManager;

public class LoginAc extends KAc {

    /**
     * These views are looked up by hand in initView rather than through ButterKnife, so initView
     * must run before initListener uses them.
     */
    private Button   btnLogin;//登录按钮
    private TextView txtForgot;//忘记密码
    private EditText extAccount;//账号输入框
    private EditText extPwd;//密码输入框

    @Override
    protected void initBase()
    {
        setContentView(R.layout.ac_user_login);

        this.ctx = this;
        requestMyPermission();
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        btnLogin = (Button) findViewById(R.id.btnLogin);
        txtForgot = (TextView) findViewById(R.id.txtForgot);
        extAccount = (EditText) findViewById(R.id.extAccount);
        extPwd = (EditText) findViewById(R.id.extPwd);
    }

    @Override
    protected void initListener()
    {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                doLogin();
            }
        });

        txtForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The forgot-password and register screens are started without finishing this one.
                Intent intent = new Intent(ctx, ForgotAc.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.txt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ctx, RegisterAc.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData()
    {
        // 如果已经登陆了，就进入首页
        if (KApp.getLoginUser() != null) {
            // finish() removes login from the back stack, so back from IndexAc does not land here.
            Intent intent = new Intent(ctx, IndexAc.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initEvent()
    {

    }

    @Override
    protected void initHead()
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        LogTM.I("soask", "有点数据返回:" + resultCode);
    }


    void doLogin()
    {
        // Both fields are trimmed, so a password with leading or trailing spaces is sent without
        // them.
        String ac = extAccount.getText().toString().trim();
        String pwd = extPwd.getText().toString().trim();

        if (StringUtils.isEmpty(ac)) {
            MessageShow("请输入手机号");
            return;
        }

        if (StringUtils.isEmpty(pwd)) {
            MessageShow("请输入密码");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", ac);
        params.put("password", pwd);

        NetUtil nu = new NetUtil();

        String fullUrl_Get = nu.spellUrl(ctx, false, R.string.json_root, R.string.json_user_login, params);

        // the url carries the password, so it is not logged
        LogTM.L("soask", "登陆请求链接已生成");

        showRoundProcessDialog(ctx);

        nu.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jm)
            {
                dismissRoundProcessDialog();

                if (jm.getResultCode() == 1000) {
                    MessageShow("登录成功");

                    User u = null;
                    // An empty data string leaves u null, which is then reported with the generic
                    // KApp.Error_Sys message instead of logging the user in.
                    if (!StringUtils.isEmpty(jm.getData().toString())) {
                        u = new GsonUtil<User>(User.class).analyzeObject(jm.getData().toString());
                    }

                    if (u != null) {
                        // clearFromAppDB runs before setToAppDB, so the saved user replaces
                        // whatever was stored before.
                        UserDM.getInstanct().clearFromAppDB();
                        UserDM.getInstanct().setToAppDB(u);

                        Intent intent = new Intent(ctx, IndexAc.class);
                        startActivity(intent);
                        finish();

                    } else {
                        // A success code without a parsable user keeps the user on this screen and
                        // shows the system error text.
                        MessageShow(KApp.Error_Sys);
                    }
                } else {
                    MessageShow(jm.getError());
                    dismissRoundProcessDialog();
                }
            }

            @Override
            public void postError(JsonModel jm)
            {
                MessageShow(jm.getError());
                dismissRoundProcessDialog();
            }
        });

        nu.TransferData_Get(ctx, fullUrl_Get);
    }

    //记录用户首次点击返回键的时间
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // exitTime starts at 0, so the first press always exceeds the 2000 ms gap. For
            // example, a press at t followed by one at t+1500 ms finishes the screen, while a
            // press at t+2500 ms only shows the toast again and resets the mark.
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();

            } else {

                finish();
            }

            // Returning true consumes the back key, so the default handling that would close the
            // activity does not run for it.
            return true;
        }

        // Other keys fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    //触发一条通知
    public void sendNotification()
    {
        // Posts a notification with a fixed title and text through the MessageManager singleton.
        MessageManager.getInstance().sendNotify("您有一个新消息", "支付成功");
    }


}
