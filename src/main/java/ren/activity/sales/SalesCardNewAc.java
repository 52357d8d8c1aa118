/*
 * Runs the bank card binding screen. On start it fetches the user's saved card and fills the form,
 * then fetches the bank list, so a saved bank_id can be matched to its bank name. Tapping the bank
 * field opens a bottom wheel over mFilterListInfo, whose positions index mInfos, and the pick sets
 * bank_id. Tapping the confirm view checks the fields in order and sends them as request
 * parameters. On result code 1000 it posts a SalesChangedEvent and closes. The callbacks share
 * their state through the bank_id, mInfos and mFilterListInfo fields.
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

import com.valrero.utils.Utils;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.common.WheelUtil;
import ren.event.SalesChangedEvent;
import ren.icallBack.INetCallBack;
import ren.model.Bank;
import ren.model.JsonModel;
import ren.model.UserBankCard;

public class SalesCardNewAc extends KAc {

    @BindView(R.id.txt_bank)
    TextView txt_bank;
    @BindView(R.id.extNo)
    EditText extNo;
    @BindView(R.id.extName)
    EditText extName;
    @BindView(R.id.extMobile)
    EditText extMobile;
    @BindView(R.id.txt_ok)
    TextView txt_ok;

    /**
     * Banks from the last successful list load, in the same order as mFilterListInfo. It is null
     * before that load and after a load whose data string is empty.
     */
    private List<Bank> mInfos; //data
    ArrayList<String> mFilterListInfo = new ArrayList<String>();//bank names shown in the wheel
    /**
     * Chosen bank id. -1 means none is chosen, and doAdd refuses any value not above zero. doInfo
     * sets it from a saved card, and a wheel pick overwrites it.
     */
    Long bank_id = -1L;
    /**
     * These hold the trimmed form values, captured by doAdd just before validation.
     */
    String card_no = "";
    String contacts_name = "";
    String contacts_phone = "";


    @Override
    protected void initBase() {
        setContentView(R.layout.ac_sales_card_new);
        ctx = this;
        // Binding right after setContentView fills the @BindView fields and wires the filteBank
        // and doAdd clicks, so the views exist before initData writes to them.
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
        showHeadCenter("绑定银行卡", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only doInfo starts here. The bank list load is chained from doInfo's success callback.
        doInfo();
    }

    @Override
    protected void initHead() {
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    /**
     * Until the bank list loads, mFilterListInfo is empty, and a pick is ignored while mInfos is
     * null or empty. The position indexes mInfos because both lists are filled in the same loop,
     * so position 2 picks the third bank.
     */
    @OnClick(R.id.txt_bank)
    void filteBank() {
        Utils.hideKeyBoard(SalesCardNewAc.this);
        WheelUtil.alertBottomWheelOption(ctx, R.style.Dialog_Bottom_Up, mFilterListInfo, 0, new WheelUtil.OnWheelViewClick() {
            @Override
            public void onClick(View view, int postion) {
                if (mInfos != null && mInfos.size() > 0) {
                    Bank bank = mInfos.get(postion);
                    bank_id = bank.getId();
                    txt_bank.setText(bank.getName());
                }
            }
        });
    }

    /**
     * Fetches the bank list with no parameters and rebuilds both bank lists. If bank_id already
     * holds a saved card's bank, the matching name is written to txt_bank during the loop, so the
     * field shows the bank without a pick.
     */
    void doLoadBankData() {
        Map<String, Object> param = new HashMap<String, Object>();
        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx, true, R.string.json_root, R.string.json_bank_list, param);
        LogTM.L("soask", "json_bank_list=" + url);

        netUtil.setCallBack(new INetCallBack() {
            public void postExec(JsonModel jt) {
                if (jt.getResultCode() == 1000) {
                    List<Bank> temp = null;
                    // An empty data string leaves temp null. That clears mInfos and leaves the
                    // wheel with no entries.
                    if (!StringUtils.isEmpty(jt.getData().toString())) {
                        GsonUtil g = new GsonUtil<Bank>(Bank.class);
                        temp = g.analyzeObjects(jt.getData().toString());
                    }
                    mInfos = temp;
                    // A fresh list replaces the old one, so a repeated load does not duplicate the
                    // names.
                    mFilterListInfo = new ArrayList<>();
                    if (temp != null) {
                        for (int i = 0; i < temp.size(); i++) {
                            mFilterListInfo.add(temp.get(i).getName());
                            if (bank_id > 0 && bank_id == temp.get(i).getId()) {
                                txt_bank.setText(temp.get(i).getName());
                            }
                        }
                    }
                } else {
                    MessageShow(jt.getError());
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
     * Validates in this order: bank, card number, name, phone. It shows a message and stops at the
     * first gap. For example, a picked bank with a blank card number stops at the card number
     * message and sends nothing.
     */
    @OnClick(R.id.txt_ok)
    void doAdd() {
        // Trimming means input made only of spaces reaches the empty checks as an empty string.
        card_no = extNo.getText().toString().trim();
        contacts_name = extName.getText().toString().trim();
        contacts_phone = extMobile.getText().toString().trim();

        if (bank_id <= 0) {
            MessageShow("请选择银行");
            return;
        }

        if (StringUtils.isEmpty(card_no)) {
            MessageShow("请输入银行卡号码");
            return;
        }
        if (StringUtils.isEmpty(contacts_name)) {
            MessageShow("请输入联系人姓名");
            return;
        }
        if (StringUtils.isEmpty(contacts_phone)) {
            MessageShow("请输入联系人电话");
            return;
        }
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("bank_id", bank_id);
        param.put("card_no", card_no);
        param.put("contacts_name", contacts_name);
        param.put("contacts_phone", contacts_phone);
        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(SalesCardNewAc.this, true, R.string.json_root, R.string.json_user_bankCard_add, param);
        // the url carries the card data, so it is not logged
        LogTM.L("soask", "json_user_bankCard_add");

        netUtil.setCallBack(new INetCallBack() {
            public void postExec(JsonModel jt) {
                if (jt.getResultCode() == 1000) {
                    MessageShow("绑定成功");
                    // Posted on the default bus before finish, so subscribers hear about the
                    // binding while this screen is still alive.
                    EventBus.getDefault().post(new SalesChangedEvent());
                    finish();
                } else {
                    MessageShow(jt.getError());
                }
            }

            public void postError(JsonModel jt) {
                MessageShow(jt.getError());
                dismissRoundProcessDialog();
            }
        });
        netUtil.TransferData_Get(SalesCardNewAc.this, url);
    }

    /**
     * Loads the user's saved card. On success it fills the form when a card exists and then calls
     * doLoadBankData, so the bank name is resolved after bank_id is set. A failed or non-1000
     * response never loads the bank list.
     */
    void doInfo() {
        Map<String, Object> param = new HashMap<String, Object>();
        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx, true, R.string.json_root, R.string.json_user_bankCard_info, param);
        LogTM.L("soask", "json_user_bankCard_info=" + url);

        netUtil.setCallBack(new INetCallBack() {
            public void postExec(JsonModel jt) {
                if (jt.getResultCode() == 1000) {
                    UserBankCard temp = null;
                    if (!StringUtils.isEmpty(jt.getData().toString())) {
                        GsonUtil g = new GsonUtil<UserBankCard>(UserBankCard.class);
                        temp = (UserBankCard) g.analyzeObject(jt.getData().toString());
                    }
                    if (temp != null) {
                        // Only the id is set here. The bank name appears once the bank list
                        // arrives.
                        bank_id = temp.getBank_id();
                        extNo.setText(temp.getCard_no());
                        extName.setText(temp.getContacts_name());
                        extMobile.setText(temp.getContacts_phone());
                    }
                    doLoadBankData();
                } else {
                    MessageShow(jt.getError());
                }
            }

            public void postError(JsonModel jt) {
                MessageShow(jt.getError());
                dismissRoundProcessDialog();
            }
        });
        netUtil.TransferData_Get(ctx, url);
    }
}
