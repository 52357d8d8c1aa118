/*
 * Requests a withdrawal. On start it loads the income summary and shows its "leave" value as the
 * available balance, and the ok button sends the entered amount. The amount is checked before any
 * request is made. A reply with code 1000 posts SalesChangedEvent, which makes
 * SalesWithdrawalListAc reload from page 1, and then closes this screen.
 */
package ren.activity.sales;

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
import org.json.JSONException;
import org.json.JSONObject;

import ren.app.KAc;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.SalesChangedEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;

public class SalesWithdrawalNewAc extends KAc {
    @BindView(R.id.txtBalance)
    TextView txtBalance;

    @BindView(R.id.extMoney)
    EditText extMoney;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_sales_withdrawal_new);
        ctx = this;
        // Fills the @BindView fields and wires txt_ok to doAdd; until this runs, txtBalance and
        // extMoney are null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initHead() {
        showHeadCenter("提现申请", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    @Override
    protected void initData() {
        doLoadIncomeSummary();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    /**
     * 加载收入汇总，显示可提现余额
     */
    void doLoadIncomeSummary() {
        Map<String, Object> aParams = new HashMap<String, Object>();
        NetUtil aNet = new NetUtil();
        String aUrl = aNet.spellUrl(ctx, true, R.string.json_root,
                R.string.json_sale_income_summary, aParams);
        LogTM.L("soask", "json_sale_income_summary=" + aUrl);
        // The dialog stays up until postExec or postError dismisses it.
        showRoundProcessDialog(ctx);
        aNet.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel aJson) {
                dismissRoundProcessDialog();
                if (aJson.getResultCode() == 1000) {
                    try {
                        // data must be a JSON object holding a "leave" value. A missing key or
                        // another shape throws JSONException, which is only logged, so the balance
                        // text keeps whatever it already showed.
                        JSONObject summary = new JSONObject(aJson.getData().toString());
                        txtBalance.setText(summary.getString("leave"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MessageShow(aJson.getError());
                    dismissRoundProcessDialog();
                }
            }

            @Override
            public void postError(JsonModel aJson) {
                MessageShow(aJson.getError());
                dismissRoundProcessDialog();
            }
        });
        aNet.TransferData_Get(ctx, aUrl);
    }


    void doNew() {
        // Surrounding spaces are trimmed, so " 50 " is accepted as 50.
        String aMoney = extMoney.getText().toString().trim();
        if (StringUtils.isEmpty(aMoney)) {
            MessageShow("请输入提现金额");
            return;
        }
        // The amount is sent as a whole number in the "money" parameter; one that is not (a
        // fraction, or too long for an int) stops here with a prompt.
        int money;
        try {
            money = Integer.parseInt(aMoney);
        } catch (NumberFormatException e) {
            MessageShow("请输入正确的提现金额");
            return;
        }
        Map<String, Object> aParams = new HashMap<String, Object>();
        // For example, "100" sends money=100, while "12.5" or "-" is caught above and nothing is
        // sent.
        aParams.put("money", money);
        NetUtil aNet = new NetUtil();
        String aUrl = aNet.spellUrl(ctx, true, R.string.json_root,
                R.string.json_sale_withdrawal_add, aParams);
        LogTM.L("soask", "json_sale_withdrawal_add=" + aUrl);
        // No progress dialog is shown for this request. A rejected amount keeps the screen open
        // with the server's message so the user can change it.
        aNet.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel aJson) {
                if (aJson.getResultCode() == 1000) {
                    MessageShow("提交成功");
                    // Posting before finish lets the list's subscriber reload on the main thread
                    // while this screen closes.
                    EventBus.getDefault().post(new SalesChangedEvent());
                    finish();
                } else {
                    MessageShow(aJson.getError());
                }
            }

            @Override
            public void postError(JsonModel aJson) {
                MessageShow(aJson.getError());
                dismissRoundProcessDialog();
            }
        });
        aNet.TransferData_Get(ctx, aUrl);
    }

    @OnClick(R.id.txt_ok)
    public void doAdd() {
        doNew();
    }

}
