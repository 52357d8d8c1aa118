/*
 * Runs new-user registration: the user requests a verification code for a phone number, then
 * submits the number, code and password. Views are found in two ways. initView looks up the back
 * area, the send label and the register button by id. ButterKnife.bind then fills the three
 * annotated input fields and wires the register button's click to doRegister. doSendCode and
 * doRegister each build a GET request with NetUtil and branch on result code 1000 in their
 * callback. A sent code starts the sixty-second CountTimer that locks txtSendCode, and a
 * successful registration opens LoginAc and closes this screen.
 */
package ren.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import ren.app.KAc;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;

/* 新用户注册 */
public class RegisterAc extends KAc {

    TextView                      txtSendCode;
    RelativeLayout                rl_back;
    Button                        btnRegister;
    @BindView(R.id.extAccount)
    EditText                      extAccount;
    @BindView(R.id.extCode)
    EditText                      extCode;
    @BindView(R.id.extPwd)
    EditText                      extPwd;
    /**
     * Shared by every code request: a 60 000 ms countdown that ticks every 1 000 ms, and start()
     * restarts it from a full minute.
     */
    CountTimer countTimer = new CountTimer(60 * 1000, 1000);

    @Override
    protected void initBase()
    {
        setContentView(R.layout.ac_user_register);
        this.ctx = this;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        txtSendCode = (TextView) findViewById(R.id.txtSendCode);
        btnRegister = (Button) findViewById(R.id.btnRegister);

        // Binding needs the layout set in initBase to be in place, so the annotated ids can be
        // found in it.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener()
    {
        // rl_back closes the screen; the register button gets no listener here because its click
        // is wired by @OnClick.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        txtSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                doSendCode();
            }
        });

    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void initEvent()
    {

    }

    @Override
    protected void initHead()
    {

    }

    void doSendCode()
    {
        String ac = extAccount.getText().toString().trim();

        if (StringUtils.isEmpty(ac)) {
            MessageShow("请输入手机号");
            return;
        }


        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", ac);
        // code_type 2 is sent here, while the forgot-password screen sends 3 to the same endpoint.
        params.put("code_type", 2);

        NetUtil nu = new NetUtil();

        String fullUrl_Get = nu.spellUrl(ctx, false, R.string.json_root, R.string.json_user_sendCode, params);

        LogTM.L("soask", "发送验证码=" + fullUrl_Get);

        showRoundProcessDialog(ctx);

        nu.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jm)
            {
                dismissRoundProcessDialog();

                // 1000 is the only success code; any other code shows the server's message, and
                // the send label stays clickable.
                if (jm.getResultCode() == 1000) {
                    MessageShow("发送成功");

                    // The timer disables txtSendCode until onFinish, so no other code can be
                    // requested within the minute.
                    countTimer.start();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // This override only logs resultCode; the class starts nothing for a result.
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    /**
     * 注册API
     */
    @OnClick(R.id.btnRegister)
    void doRegister()
    {
        // Inputs are trimmed and checked in the order phone, code, password; the first empty one
        // shows its prompt and stops the submit.
        String ac = extAccount.getText().toString().trim();
        String pwd = extPwd.getText().toString().trim();
        String code = extCode.getText().toString().trim();

        if (StringUtils.isEmpty(ac)) {
            MessageShow("请输入手机号");
            return;
        }

        if (StringUtils.isEmpty(code)) {
            MessageShow("请输入验证码");
            return;
        }

        if (StringUtils.isEmpty(pwd)) {
            MessageShow("请输入密码");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", ac);
        params.put("verify_code", code);
        // Unlike the reset form, the password goes under the key password.
        params.put("password", pwd);

        NetUtil nu = new NetUtil();

        String fullUrl_Get = nu.spellUrl(ctx, false, R.string.json_root, R.string.json_user_register, params);

        // the url carries the password, so it is not logged
        LogTM.L("soask", "json_user_register");

        showRoundProcessDialog(ctx);

        nu.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jm)
            {
                dismissRoundProcessDialog();

                if (jm.getResultCode() == 1000) {
                    MessageShow("注册成功");

                    // After registering, the user is sent to LoginAc to sign in, and finish()
                    // drops this form from the back stack.
                    Intent intent = new Intent(ctx, LoginAc.class);
                    startActivity(intent);
                    finish();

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

    /**
     * 倒计时
     */
    class CountTimer extends CountDownTimer
    {
        /**
         * Passes the total length and the tick interval straight to CountDownTimer.
         */
        public CountTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Whole seconds come from integer division: 8 900 ms left becomes 8, so the label
            // reads "8s重新发送".
            long millis = millisUntilFinished / 1000;
            Log.e("Tag", "倒计时=" + millis);
            txtSendCode.setText(millis + "s重新发送");
            // Clickable is cleared on every tick, so the label stays inert for the whole countdown
            // until onFinish turns it back on.
            txtSendCode.setClickable(false);
            txtSendCode.setTextColor(getColor(R.color.colorTextAssist));
            txtSendCode.setTextSize(14);
        }

        @Override
        public void onFinish()
        {
            Log.e("Tag", "倒计时完成");
            // Restores size 16 and the primary colour, which onTick had changed to 14 and the
            // assist colour.
            txtSendCode.setTextSize(16);
            txtSendCode.setText("重新发送");
            txtSendCode.setClickable(true);
            txtSendCode.setTextColor(getColor(R.color.colorTextPrimary));
        }
    }
}
