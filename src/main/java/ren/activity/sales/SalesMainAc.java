/*
 * Hub screen for the sales section. It loads an income summary behind a progress dialog and writes
 * its leave, all, month and day values into four text views. Taps on four rows and a withdrawal
 * button open the user list, income list, withdrawal list and card binding screens. Both the rl_03
 * row and btnWithdrawal open the withdrawal list.
 */
package ren.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ren.app.KAc;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;

public class SalesMainAc extends KAc {

    @BindView(R.id.txt_price)
    TextView txt_price;
    @BindView(R.id.txt_incomeAll)
    TextView txt_incomeAll;
    @BindView(R.id.txt_incomeMonth)
    TextView txt_incomeMonth;
    @BindView(R.id.txt_incomeDay)
    TextView txt_incomeDay;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_sale_main);
        ctx = this;
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Only the summary load starts here. The header and status bar are set up in initHead.
        doLoadIncomeSummary();
    }

    @Override
    protected void initHead() {
        showHeadCenter("营销中心", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    /**
     * Fetches the summary with no parameters. The progress dialog shown before the request is
     * dismissed in each callback.
     */
    void doLoadIncomeSummary() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx, true, R.string.json_root, R.string.json_sale_income_summary, param);
        LogTM.L("soask", "json_sale_income_summary=" + url);
        showRoundProcessDialog(ctx);
        netUtil.setCallBack(new INetCallBack() {
            public void postExec(JsonModel jt) {
                dismissRoundProcessDialog();
                if (jt.getResultCode() == 1000) {
                    try {
                        // The data must be a JSON object with all four keys. getString throws on a
                        // missing key, and the catch only prints the trace. Views set before the
                        // failing key keep their new text, and the rest keep their old text.
                        JSONObject data = new JSONObject(jt.getData().toString());
                        txt_price.setText(data.getString("leave"));
                        txt_incomeAll.setText(data.getString("all"));
                        txt_incomeMonth.setText(data.getString("month"));
                        txt_incomeDay.setText(data.getString("day"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MessageShow(jt.getError());
                    dismissRoundProcessDialog();
                }
            }

            public void postError(JsonModel jt) {
                MessageShow(jt.getError());
                dismissRoundProcessDialog();
            }
        });
        netUtil.TransferData_Get(ctx, url);
    }

    /**
     * The four row handlers and goSalesWithdrawal2 each start one screen with no extras and keep
     * this one on the back stack.
     */
    @OnClick(R.id.rl_01)
    public void goSalesUser() {
        Intent it = new Intent(ctx, SalesUserListAc.class);
        startActivity(it);
    }

    @OnClick(R.id.rl_02)
    public void goSalesIncomeAll() {
        Intent it = new Intent(ctx, SalesIncomeListAc.class);
        startActivity(it);
    }

    @OnClick(R.id.rl_03)
    public void goSalesWithdrawal() {
        Intent it = new Intent(ctx, SalesWithdrawalListAc.class);
        startActivity(it);
    }

    @OnClick(R.id.rl_04)
    public void goCardNew() {
        Intent it = new Intent(ctx, SalesCardNewAc.class);
        startActivity(it);
    }

    @OnClick(R.id.btnWithdrawal)
    public void goSalesWithdrawal2() {
        Intent it = new Intent(ctx, SalesWithdrawalListAc.class);
        startActivity(it);
    }

}
