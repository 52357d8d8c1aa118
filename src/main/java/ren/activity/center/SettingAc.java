/*
 * Settings screen with two actions: logging out and changing the password. Both clicks start
 * another activity and then finish this one, so pressing back from there does not return here.
 */
package ren.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import com.githang.statusbar.StatusBarCompat;

import ren.activity.user.LoginAc;
import ren.activity.user.UpdatePwdAc;
import ren.app.KAc;
import ren.app.KApp;
import ren.common.LogTM;
import ren.data.UserDM;

public class SettingAc extends KAc {


    private TextView txtLogout;
    RelativeLayout rl_01;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_center_setting);
        ctx = this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        txtLogout = (TextView) findViewById(R.id.txtLogout);
        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
    }


    @Override
    protected void initListener() {
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the user data held by UserDM and the login user kept by KApp before
                // LoginAc opens.
                UserDM.getInstanct().clearFromAppDB();
                KApp.clearLoginUser();
                Intent intent = new Intent(ctx, LoginAc.class);
                startActivity(intent);
                finish();
            }
        });

        rl_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, UpdatePwdAc.class);
                startActivity(intent);
                // Settings closes here too, so leaving UpdatePwdAc returns to the screen below
                // settings, not to settings.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initHead() {
        showHeadCenter("系统设置", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    //页面跳转处理返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //页面返回处理
        //requestCode标示请求的标示   resultCode表示有数据
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    @Override
    protected void initEvent() {
    }
}
