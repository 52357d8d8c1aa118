/*
 * Shows and saves the user's invoicing details: company name, tax number, address, bank, account
 * and phone. On start, doInfo fetches any stored details and copies them into the six fields. The
 * OK button, bound through ButterKnife to doAdd, checks all six fields and sends them to the add
 * endpoint. Both requests treat result code 1000 as success, and a successful save posts
 * SalesChangedEvent before the screen closes.
 */
package ren.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.SalesChangedEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.UserInvoice;

public class InvoiceAc extends KAc {
    @BindView(R.id.extName)
    EditText extName;
    @BindView(R.id.extNo)
    EditText extNo;
    @BindView(R.id.extAddress)
    EditText extAddress;
    @BindView(R.id.extBankName)
    EditText extBankName;
    @BindView(R.id.extAccount)
    EditText extAccount;
    @BindView(R.id.extMobile)
    EditText extMobile;

    @BindView(R.id.txt_ok)
    TextView txt_ok;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_center_invoice);
        ctx = this;
        // Binding must follow setContentView so that the annotated fields can be found in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        doInfo();
    }

    @Override
    protected void initHead() {
        showHeadCenter("开票信息", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceAc.this.finish();
            }
        });
        StatusBarCompat.setStatusBarColor(this, this.getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }


    /**
     * ButterKnife calls this for taps on txt_ok. The handler takes no View argument, which
     * ButterKnife allows.
     */
    @OnClick(R.id.txt_ok)
    void doAdd() {
        String company_namne = extName.getText().toString().trim();
        String number = extNo.getText().toString().trim();
        String address = extAddress.getText().toString().trim();
        String bank_name = extBankName.getText().toString().trim();
        String account = extAccount.getText().toString().trim();
        String mobile = extMobile.getText().toString().trim();


        // Fields are checked top to bottom, and the first empty one stops the save with its own
        // prompt, so each tap shows at most one message. Trimming makes input of only spaces count
        // as empty.
        if (StringUtils.isEmpty(company_namne)) {
            MessageShow("请输入公司名称");
            return;
        }
        if (StringUtils.isEmpty(number)) {
            MessageShow("请输入税号");
            return;
        }
        if (StringUtils.isEmpty(address)) {
            MessageShow("请输入地址");
            return;
        }
        if (StringUtils.isEmpty(bank_name)) {
            MessageShow("请输入开户行");
            return;
        }
        if (StringUtils.isEmpty(account)) {
            MessageShow("请输入账号");
            return;
        }
        if (StringUtils.isEmpty(mobile)) {
            MessageShow("请输入电话号码");
            return;
        }


        // The map keys are the request's parameter names, and the values are the trimmed texts
        // checked above.
        Map<String, Object> map = new HashMap<>();
        map.put("company_name", company_namne);
        map.put("number", number);
        map.put("address", address);
        map.put("bank_name", bank_name);
        map.put("account", account);
        map.put("mobile", mobile);

        NetUtil nu = new NetUtil();
        String url = nu.spellUrl(ctx, true, R.string.json_root, R.string.json_user_invoice_add, map);
        LogTM.L("soask", "json_user_invoice_add=" + url);
        nu.setCallBack(new INetCallBack() {

            @Override
            public void postExec(JsonModel jsonModel) {
                // On success the event is posted for any subscriber and the screen closes.
                // Otherwise the form keeps its contents and the server's error text is shown.
                if (jsonModel.getResultCode() == 1000) {
                    InvoiceAc.this.MessageShow("绑定成功");
                    EventBus.getDefault().post(new SalesChangedEvent());
                    InvoiceAc.this.finish();
                } else {
                    InvoiceAc.this.MessageShow(jsonModel.getError());
                }
            }

            @Override
            public void postError(JsonModel jsonModel) {
                InvoiceAc.this.MessageShow(jsonModel.getError());
                InvoiceAc.this.dismissRoundProcessDialog();
            }
        });
        nu.TransferData_Get(ctx, url);
    }


    /**
     * Requests the stored details with an empty parameter map, so the request names no record of
     * its own.
     */
    void doInfo() {
        Map<String, Object> map = new HashMap<>();

        NetUtil nu = new NetUtil();
        String url = nu.spellUrl(ctx, true, R.string.json_root, R.string.json_user_invoice_info, map);
        LogTM.L("soask", "json_user_invoice_info=" + url);
        nu.setCallBack(new INetCallBack() {

            @Override
            public void postExec(JsonModel jsonModel) {
                if (jsonModel.getResultCode() == 1000) {
                    UserInvoice obj = null;
                    // The data is parsed only when its text is non-empty. Otherwise obj stays null
                    // and the six fields keep whatever they already hold.
                    if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
                        GsonUtil<UserInvoice> gu = new GsonUtil<UserInvoice>(UserInvoice.class);
                        obj = gu.analyzeObject(jsonModel.getData().toString());
                    }
                    if (obj != null) {
                        extName.setText(obj.getCompany_name());
                        extNo.setText(obj.getNumber());
                        extAddress.setText(obj.getAddress());
                        extBankName.setText(obj.getBank_name());
                        extAccount.setText(obj.getAccount());
                        extMobile.setText(obj.getMobile());
                    }
                } else {
                    InvoiceAc.this.MessageShow(jsonModel.getError());
                }
            }

            // A network failure shows the error and closes the progress dialog, leaving the form
            // unchanged.
            @Override
            public void postError(JsonModel jsonModel) {
                InvoiceAc.this.MessageShow(jsonModel.getError());
                InvoiceAc.this.dismissRoundProcessDialog();
            }
        });
        nu.TransferData_Get(ctx, url);
    }

}
