/*
 * Edits one saved delivery address. The id comes from the launching intent, and the current record
 * is fetched and copied into the form. The region wheel supplies the province, city and area, and
 * the submit button checks the form and sends it back. province, city and area are written by the
 * wheel callback and by the load callback, and doAdd reads them, so whichever writes last is what
 * gets submitted. Both requests treat result code 1000 as success.
 */
package ren.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.CenterAddressComeleteEvent;
import ren.icallBack.INetCallBack;
import ren.model.CenterAddress;
import ren.model.JsonModel;

public class AddressUpdateAc extends KAc implements OnAddressChangeListener {

    @BindView(R.id.txt_area)
    TextView txt_area;

    @BindView(R.id.extName)
    EditText extName;
    @BindView(R.id.extMobile)
    EditText extMobile;
    @BindView(R.id.extAddress)
    EditText extAddress;
    @BindView(R.id.txt_ok)
    TextView txt_ok;

    /**
     * These two views are found by findViewById in initView rather than bound by ButterKnife, so
     * they stay null until initView has run.
     */
    RelativeLayout rl_default;
    ImageView img_default;
    /**
     * This is 1 when the address is marked default and -1 otherwise. The click handler flips
     * between exactly these two values, and doAdd sends the value as type.
     */
    int isDefault = -1;

    /**
     * This stays -1 when the intent has no "id" extra, and that -1 is then sent to both the load
     * request and the update request.
     */
    Long address_id = -1l;
    private ChooseValreRo chooseValreRo = null;
    /**
     * These stay empty until the load response or the wheel fills them. doAdd will not submit
     * while any of the three region parts is empty.
     */
    String province = "", city = "", area = "", detail = "";

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_center_address_new);
        ctx = this;
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        rl_default = (RelativeLayout) findViewById(R.id.rl_default);
        img_default = (ImageView) findViewById(R.id.img_default);

    }

    @Override
    protected void initListener() {
        // This relies on rl_default having been set in initView. Each tap flips the flag and swaps
        // the check icon: -1 becomes 1 with the selected icon, and a second tap restores -1 with
        // the unselected icon.
        rl_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDefault < 0) {
                    isDefault = 1;
                    img_default.setImageResource(R.mipmap.ic_cart_select_on);
                } else {
                    isDefault = -1;
                    img_default.setImageResource(R.mipmap.ic_cart_select_un);
                }
            }
        });
    }

    /**
     * These hold the values that doAdd reads from the form just before it builds the update
     * request.
     */
    String contacts_name = "";
    String contacts_phone = "";
    int type = -1;

    @Override
    protected void initData() {
        // The load request starts before initAddress builds the wheel. Its callback calls
        // chooseValreRo.defaultValue, so the wheel must exist by the time the response is
        // handled.
        address_id = getIntent().getLongExtra("id", -1l);
        doLoadData();
        initAddress();
    }

    @Override
    protected void initHead() {
        showHeadCenter("修改地址", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressUpdateAc.this.finish();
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
     * The keyboard is hidden before the wheel is shown for the tapped label.
     */
    @OnClick(R.id.txt_area)
    void areaShow(View v) {
        //隐藏键盘
        Utils.hideKeyBoard(this);

        chooseValreRo.show(v);
    }


    /**
     * The wheel is created before it is filled, because initAddressData calls into chooseValreRo.
     */
    private void initAddress() {
        initValreRo();
        initAddressData();
    }


    private void initValreRo() {
        chooseValreRo = new ChooseValreRo(this);
        // The activity itself receives the chosen region through onAddressChange.
        chooseValreRo.setOnAddressChangeListener(this);
    }

    /**
     * Builds the wheel's province list from the bundled address.txt asset. If any level is missing
     * (the parsed model, its Result, or the province list), the method returns early and the wheel
     * gets no provinces. Otherwise the asset's own Province, City and Area become the wheel's
     * preset.
     */
    private void initAddressData() {
        String add = Utils.readAssert(this, "address.txt");
        AddressModel addressModel = JsonUtil.parseJson(add, AddressModel.class);
        if (addressModel == null) {
            return;
        }
        AddressDtailsEntity addressEntity = addressModel.Result;
        if (addressEntity == null) {
            return;
        }
        if (addressEntity.ProvinceItems == null || addressEntity.ProvinceItems.Province == null) {
            return;
        }

        chooseValreRo.setProvince(addressEntity.ProvinceItems.Province);
        chooseValreRo.defaultValue(addressEntity.Province, addressEntity.City, addressEntity.Area);

    }

    @OnClick(R.id.txt_ok)
    public void addressClick(View v) {
        doAdd();
    }


    /**
     * The wheel calls this with the chosen parts. The label joins them with no separator, so "P",
     * "C" and "A" show as "PCA", while each part is stored separately for doAdd.
     */
    @Override
    public void onAddressChange(String p, String c, String a) {
        txt_area.setText(p + c + a);
        province = p;
        city = c;
        area = a;

    }


    /**
     * Values are trimmed first, so input of only spaces counts as empty. The checks run in the
     * order name, phone, region, detail, and the first empty value shows its prompt and stops, so
     * each tap shows at most one message.
     */
    void doAdd() {
        contacts_name = extName.getText().toString().trim();
        contacts_phone = extMobile.getText().toString().trim();
        detail = extAddress.getText().toString().trim();
        type = isDefault;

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
        if (StringUtils.isEmpty(detail)) {
            MessageShow("请输入详细地址");
            return;
        }

        // status is always sent as 1, and type carries isDefault, so a non-default address is sent
        // with type -1.
        Map<String, Object> map = new HashMap<>();
        map.put("id", address_id);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("detail", detail);
        map.put("contacts_name", contacts_name);
        map.put("contacts_phone", contacts_phone);
        map.put("type", type);
        map.put("status", 1);

        NetUtil nu = new NetUtil();
        String url = nu.spellUrl(ctx, true, R.string.json_root, R.string.json_user_address_update, map);
        LogTM.L("soask", "json_user_address_update=" + url);
        nu.setCallBack(new INetCallBack() {

            @Override
            public void postExec(JsonModel jsonModel) {
                // On success the completion event is posted for any subscribers and the screen
                // closes. Any other code leaves the form open and shows the server's error text.
                if (jsonModel.getResultCode() == 1000) {
                    EventBus.getDefault().post(new CenterAddressComeleteEvent());
                    AddressUpdateAc.this.MessageShow("修改成功");
                    AddressUpdateAc.this.finish();
                } else {
                    AddressUpdateAc.this.MessageShow(jsonModel.getError());
                }
            }

            @Override
            public void postError(JsonModel jsonModel) {
                AddressUpdateAc.this.MessageShow(jsonModel.getError());
                AddressUpdateAc.this.dismissRoundProcessDialog();
            }
        });
        nu.TransferData_Get(ctx, url);
    }

    /**
     * Fetches the stored address for address_id and fills the form and the region fields from it.
     */
    void doLoadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", address_id);

        NetUtil nu = new NetUtil();
        String url = nu.spellUrl(ctx, true, R.string.json_root, R.string.json_user_address_info, map);
        LogTM.L("soask", "json_user_address_info=" + url);
        nu.setCallBack(new INetCallBack() {

            @Override
            public void postExec(JsonModel jsonModel) {
                if (jsonModel.getResultCode() == 1000) {
                    // The data is parsed only when its text is non-empty. A success response with
                    // empty data leaves the form as it is.
                    if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
                        GsonUtil<CenterAddress> gu = new GsonUtil<CenterAddress>(CenterAddress.class);
                        CenterAddress obj = gu.analyzeObject(jsonModel.getData().toString());
                        extName.setText(obj.getContacts_name());
                        extMobile.setText(obj.getContacts_phone());
                        extAddress.setText(obj.getDetail());

                        // Here the area label shows only the stored area, whereas a choice made on
                        // the wheel shows all three parts joined.
                        txt_area.setText(obj.getArea());
                        province = obj.getProvince();
                        city = obj.getCity();
                        area = obj.getArea();
                        // This reuses the default row's toggle. Because isDefault starts at -1, a
                        // matching type sets it to 1 and shows the selected icon.
                        if ("默认首选".equals(obj.getType())) rl_default.callOnClick();

                        chooseValreRo.defaultValue(province, city, area);

                    }
                }

                else {
                    AddressUpdateAc.this.MessageShow(jsonModel.getError());
                }
            }

            @Override
            public void postError(JsonModel jsonModel) {
                AddressUpdateAc.this.MessageShow(jsonModel.getError());
                AddressUpdateAc.this.dismissRoundProcessDialog();
            }
        });
        nu.TransferData_Get(ctx, url);
    }


}
