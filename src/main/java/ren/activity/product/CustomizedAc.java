/*
 * Shows a fixed customization page. Tapping the contact image opens a confirmation dialog that can
 * start a phone call to KApp.tel. The rl_back view and the header back button both close the
 * activity. Click handling reaches tel and back through the generated binding class.
 */
package ren.activity.product;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ren.app.KAc;
import ren.app.KApp;
import ren.common.LogTM;

public class CustomizedAc extends KAc {
    @BindView(R.id.img_contact_number)
    ImageView img_contact_number;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_customized);
        ctx = this;
        // Binding after setContentView lets ButterKnife find img_contact_number and rl_back in
        // this layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initHead() {
        // Unlike the product screens, this one sets its header in initHead and leaves initData
        // empty.
        showHeadCenter("五粮液定制", null);
        showHeadLeft(null, R.mipmap.ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    @OnClick(R.id.img_contact_number)
    public void tel() {
        // Confirming starts ACTION_CALL with "tel:" + KApp.tel. This dials directly and needs the
        // CALL_PHONE permission; without it the dialer opens with the number. Choosing the
        // negative button only closes the dialog.
        new AlertDialog.Builder(CustomizedAc.this).setTitle(
                "即刻拨打电话进行定制咨询").setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(
                "确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(ContextCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL); //添加拨打电话
                        // KApp.tel is read when the button is pressed, not when the dialog is
                        // built.
                        String number = KApp.tel;
                        Uri data = Uri.parse("tel:" + number);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    @OnClick(R.id.rl_back)
    public void back() {
        finish();
    }
}
