/*
 * Lets a signed-in user change their password. Three fields hold the current password, the new one
 * and its confirmation, and tapping OK runs doUpdatePwd. That method checks the input locally,
 * sends both passwords as parameters of a GET request through NetUtil, and shows a round progress
 * dialog until the callback arrives. On success it clears the stored user and the login state,
 * opens LoginAc and closes itself, so the user must log in again with the new password.
 * ButterKnife injects the views in initBase, which must run before any listener touches them.
 */
package ren.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;

import java.util.HashMap;
import java.util.Map;

import ren.app.KAc;
import ren.app.KApp;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.data.UserDM;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;

public class UpdatePwdAc extends KAc {

    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.extPwd)
    EditText extPwd;

    @BindView(R.id.extPwd1)
    EditText extPwd1;

    @BindView(R.id.extPwd2)
    EditText extPwd2;


    @Override
    protected void initBase() {
        // The layout must be set before ButterKnife.bind, because the binding looks the views up
        // in the window's decor view and throws on any required view that is not there yet.
        setContentView(R.layout.ac_user_update_pwd);
        // ctx is the context later used for the URL builder, the request, the progress dialog and
        // the LoginAc intent.
        ctx = this;
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUpdatePwd();
            }
        });
    }


    @Override
    protected void initHead() {
        showHeadCenter("修改密码", null);

        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarCompat.setStatusBarColor(UpdatePwdAc.this, getColor(R.color.white));
    }

    void doUpdatePwd() {
        String pwd = extPwd.getText().toString().trim();
        String pwd1 = extPwd1.getText().toString().trim();
        String pwd2 = extPwd2.getText().toString().trim();

        // All three fields are required after trimming, so a field holding only spaces counts as
        // empty.
        if (StringUtils.isEmpty(pwd) || StringUtils.isEmpty(pwd1) || StringUtils.isEmpty(pwd2)) {
            this.MessageShow("请输入密码");
            return;
        }

        // Only the two new entries must match: current "a", new "b", confirm "c" stops here with a
        // message, while "a", "b", "b" goes on to the request.
        if (!pwd1.equals(pwd2)) {
            this.MessageShow("新密码和确认新密码不一致");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("newPassword", pwd1);
        map.put("oldPassword", pwd);
        NetUtil util = new NetUtil();
        // Both passwords go into the parameter map, which spellUrl combines with the root and
        // endpoint string resources to build the request URL.
        String url = util.spellUrl(ctx, true, R.string.json_root, R.string.json_user_updPassword, map);
        // the url carries both passwords, so it is not logged
        LogTM.L("soask", "json_user_updPassword");
        showRoundProcessDialog(ctx);
        util.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jm) {
                dismissRoundProcessDialog();
                // Only result code 1000 takes the success path; any other code shows the server's
                // error text and leaves the form open for another try.
                if (jm.getResultCode() == 1000) {
                    MessageShow("操作成功");
                    // Stored user data and the in-memory login user are cleared before LoginAc
                    // opens, so the old session is gone once the password has changed.
                    UserDM.getInstanct().clearFromAppDB();
                    KApp.clearLoginUser();
                    Intent intent = new Intent(ctx, LoginAc.class);
                    startActivity(intent);
                    finish();
                } else {
                    MessageShow(jm.getError());
                    dismissRoundProcessDialog();
                }
            }

            @Override
            public void postError(JsonModel jm) {
                MessageShow(jm.getError());
                dismissRoundProcessDialog();
            }
        });
        util.TransferData_Get(ctx, url);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }


}
