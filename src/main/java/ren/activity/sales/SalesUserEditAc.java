/*
 * Shows one existing customer, fetched by the uId passed in the intent, in an editable form and
 * sends the changes back to the server. initData first loads the bundled region list into the
 * picker and then requests the record, so fillRegion can map the returned area text onto picker
 * entries. Picker choices and that mapping both go through onAddressChange, which keeps province,
 * city and area in step with the area label. Saving reads the text fields, checks them in a fixed
 * order and issues the update request; on success it posts SalesChangedEvent and closes the
 * screen.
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

import com.valrero.model.AddressDtailsEntity;
import com.valrero.model.AddressModel;
import com.valrero.utils.JsonUtil;
import com.valrero.utils.Utils;
import com.valrero.view.ChooseValreRo;
import com.valrero.view.listener.OnAddressChangeListener;
import com.githang.statusbar.StatusBarCompat;

import java.util.HashMap;
import java.util.List;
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
import ren.model.SalesUser;

public class SalesUserEditAc extends KAc implements OnAddressChangeListener {
    @BindView(R.id.txt_area)
    TextView txt_area;
    @BindView(R.id.extCompany)
    EditText extCompany;
    @BindView(R.id.extName)
    EditText extName;
    @BindView(R.id.extMobile)
    EditText extMobile;
    @BindView(R.id.extAddress)
    EditText extAddress;
    @BindView(R.id.extPassword)
    EditText extPassword;

    @BindView(R.id.txt_ok)
    TextView txt_ok;

    /**
     * Customer id read from the intent extra "uId"; it stays -1 when the extra is absent, and it
     * is sent unchanged with both the info request and the update request.
     */
    Long uId = -1L;

    private ChooseValreRo chooseValreRo = null;
    /**
     * Province tree read from the bundled address file for fillRegion to search; it stays null if
     * that file could not be parsed.
     */
    private List<AddressDtailsEntity.ProvinceEntity> provinces;

    String company_name = "";
    /**
     * The region parts are written only by onAddressChange; if any of the three is empty, doAdd
     * stops with the region prompt.
     */
    String province = "";
    String city = "";
    String area = "";
    String address = "";
    String contacts_name = "";
    String contacts_phone = "";
    String password = "";

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_sales_user_new);
        ctx = this;
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        showHeadCenter("客户信息", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read before doInfo so the info request carries the right id.
        uId = getIntent().getLongExtra("uId",-1);

        // Must run before doInfo because fillRegion needs provinces filled; otherwise fillRegion
        // returns without setting province, city or area, and saving an unchanged region stops at
        // the region check.
        initAddress();

        doInfo();
    }

    @Override
    protected void initHead() {
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result code; no returned result is acted on.
        LogTM.I("soask", "有点数据返回:" + resultCode);

    }

    @OnClick(R.id.txt_area)
    void areaShow(View view) {
        // Hides the soft keyboard before the picker opens over the form.
        Utils.hideKeyBoard(this);
        chooseValreRo.show(view);
    }

    private void initAddress() {
        initValreRo();
        initAddressData();
    }

    private void initValreRo() {
        chooseValreRo = new ChooseValreRo(this);
        chooseValreRo.setOnAddressChangeListener(this);
    }

    private void initAddressData() {
        // Each failed step (no parsed model, no Result, no province list) returns early, leaving
        // the picker without data and provinces null.
        final String address = Utils.readAssert(this, "address.txt");
        AddressModel addressModel = JsonUtil.parseJson(address, AddressModel.class);

        if (addressModel == null) {
            return;
        }
        //解析数据
        AddressDtailsEntity cityEntity = addressModel.Result;
        if (null == cityEntity) {
            return;
        }

        if (cityEntity.ProvinceItems == null || cityEntity.ProvinceItems.Province == null) {
            return;
        }

        //设置省数据
        provinces = cityEntity.ProvinceItems.Province;
        chooseValreRo.setProvince(cityEntity.ProvinceItems.Province);
        //设置默认值
        chooseValreRo.defaultValue(cityEntity.Province,cityEntity.City,cityEntity.Area);
    }

    @OnClick(R.id.txt_ok)
    public void okClick(View view) {
        doAdd();
    }

    @Override
    public void onAddressChange(String p, String c, String a) {
        // The label shows the three names joined with no separator, so P, C and A give "PCA";
        // fillRegion matches against this same joining.
        txt_area.setText(p + c + a);
        province = p;
        city = c;
        area = a;
    }

    void doAdd() {
        // All five fields are trimmed first, so a field holding only spaces counts as empty.
        company_name = extCompany.getText().toString().trim();
        contacts_name = extName.getText().toString().trim();
        contacts_phone = extMobile.getText().toString().trim();
        address = extAddress.getText().toString().trim();
        password = extPassword.getText().toString().trim();
        // Checks stop at the first failure in this order: company, contact name, phone, region,
        // address. The password gets no check here and is sent as entered, even when empty.
        if (StringUtils.isEmpty(company_name)) {
            MessageShow("请输入公司名称");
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
        if (StringUtils.isEmpty(province) || StringUtils.isEmpty(city) || StringUtils.isEmpty(area)) {
            MessageShow("请选择地区");
            return;
        }
        if (StringUtils.isEmpty(address)) {
            MessageShow("请输入详细地址");
            return;
        }

        // Every value goes into one GET URL built by spellUrl.
        Map<String, Object> params = new HashMap<>();
        params.put("uId", uId);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", address);
        params.put("company_name", company_name);
        params.put("contacts_name", contacts_name);
        params.put("contacts_phone", contacts_phone);
        params.put("password", password);

        NetUtil netUtil = new NetUtil();
        String json_url = netUtil.spellUrl(ctx, true,
                R.string.json_root, R.string.json_sale_update, params);
        // the url carries the password, so it is not logged
        LogTM.L("soask", "json_sale_update");

        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel mJsonModel) {
                // Only result code 1000 counts as success; any other code shows the server's error
                // and keeps the screen open.
                if (mJsonModel.getResultCode() == 1000) {
                    MessageShow("更改成功");

                    // Lets the customer list reload from page 1 before this screen closes.
                    EventBus.getDefault().post(new SalesChangedEvent());

                    finish();
                } else {
                    MessageShow(mJsonModel.getError());
                }

            }

            @Override
            public void postError(JsonModel mJsonModel) {
                MessageShow(mJsonModel.getError());
                dismissRoundProcessDialog();
            }
        });

        netUtil.TransferData_Get(ctx, json_url);
    }

    /** Takes the picker's province, city and area whose joined names make the given region. */
    private void fillRegion(String region) {
        // Walks provinces, cities and areas in list order and stops at the first triple whose
        // joined names equal region; for example region "PCA" matches province "P", city "C", area
        // "A". Null city or area lists are skipped, and if nothing matches no field changes.
        if (provinces == null) return;
        for (AddressDtailsEntity.ProvinceEntity p : provinces) {
            if (p.City == null) continue;
            for (AddressDtailsEntity.ProvinceEntity.CityEntity c : p.City) {
                if (c.Area == null) continue;
                for (AddressDtailsEntity.ProvinceEntity.AreaEntity a : c.Area) {
                    if (region.equals(p.Name + c.Name + a.Name)) {
                        // Going through onAddressChange sets the label and all three region fields
                        // together.
                        onAddressChange(p.Name, c.Name, a.Name);
                        return;
                    }
                }
            }
        }
    }

    void doInfo() {
        // Requests the record for uId; the form is filled only when the reply parses to a user
        // whose id is above 0.
        Map<String, Object> params = new HashMap<>();
        params.put("uId", uId);

        NetUtil netUtil = new NetUtil();
        String json_url = netUtil.spellUrl(ctx, true,
                R.string.json_root, R.string.json_sale_info, params);
        LogTM.L("soask", "json_sale_info=" + json_url);

        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel mJsonModel) {
                if (mJsonModel.getResultCode() == 1000) {
                    SalesUser mInfo = null;
                    // An empty data string leaves mInfo null, so the form stays as it is.
                    if (!StringUtils.isEmpty(mJsonModel.getData().toString())) {
                        GsonUtil<SalesUser> dataGsonUtil = new GsonUtil<SalesUser>(SalesUser.class);
                        mInfo = dataGsonUtil.analyzeObject(mJsonModel.getData().toString());
                    }
                    if (mInfo != null && mInfo.getId() > 0) {
                        // The password field is never prefilled from the record.
                        extCompany.setText(mInfo.getName());
                        extName.setText(mInfo.getContacts_name());
                        extMobile.setText(mInfo.getMobile());
                        if (!StringUtils.isEmpty(mInfo.getArea())) {
                            txt_area.setText(mInfo.getArea());
                            // The shown region counts as picked, so an unchanged one saves.
                            fillRegion(mInfo.getArea());
                        }
                        if (!StringUtils.isEmpty(mInfo.getAddress())) {
                            extAddress.setText(mInfo.getAddress());
                        }

                        // The save button is shown only when status equals "-3"; for any other
                        // status it is hidden and the record cannot be saved from this screen.
                        if (mInfo.getStatus().equals("-3")) {
                            txt_ok.setVisibility(View.VISIBLE);
                        } else {
                            txt_ok.setVisibility(View.GONE);
                        }
                    }
                } else {
                    MessageShow(mJsonModel.getError());
                }

            }

            @Override
            public void postError(JsonModel mJsonModel) {
                MessageShow(mJsonModel.getError());
                dismissRoundProcessDialog();
            }
        });

        netUtil.TransferData_Get(ctx, json_url);
    }

}
