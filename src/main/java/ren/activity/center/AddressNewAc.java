/*
 * Collects a new delivery address and saves it on the server. The region picker is built in
 * initData from the bundled address.txt asset, and its onAddressChange callback fills the
 * province, city and area fields and the region label. Tapping txt_ok runs doAdd, which reads the
 * text fields, checks them in order and sends everything in a GET request. On success it posts
 * CenterAddressComeleteEvent so the address list reloads, then finishes. The default-address row
 * toggles isDefault, which is sent as the type parameter.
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
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.CenterAddressComeleteEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;

public class AddressNewAc extends KAc implements OnAddressChangeListener {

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
     * These two are not bound by ButterKnife. They are looked up in initView and used by the click
     * listener set in initListener.
     */
    RelativeLayout rl_default;
    ImageView img_default;


    /**
     * This flips between -1 and 1 on each tap of rl_default; 1 shows the selected icon and -1 the
     * unselected one.
     */
    int isDefault=-1;
    private ChooseValreRo chooseValreRo = null;
    /**
     * The region parts start empty and are set only by onAddressChange, so doAdd rejects the form
     * until a region has been picked.
     */
    String province="", city="", area="", detail="", contacts_name="";
    String contacts_phone="";
    int type=-1;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_center_address_new);
        ctx = this;

        // Binding must come after setContentView, because the binder looks the views up in the
        // inflated layout and fails on any missing required view.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_default = (RelativeLayout) findViewById(R.id.rl_default);
        img_default = (ImageView)findViewById(R.id.img_default);

    }


    @Override
    protected void initListener() {
        rl_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isDefault<0){
                    isDefault=1;
                    img_default.setImageResource(R.mipmap.ic_cart_select_on);
                }else{
                    isDefault=-1;
                    img_default.setImageResource(R.mipmap.ic_cart_select_un);
                }
            }
        });
    }

    @Override
    protected void initEvent() {


    }

    @Override
    protected void initData() {
        initAddress();
    }

    @Override
    protected void initHead() {
        showHeadCenter("新增地址", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentRet) {
        super.onActivityResult(requestCode, resultCode, intentRet);
        LogTM.I("soask", "有点数据返回:" + resultCode);


    }


    @OnClick(R.id.txt_area)
    void areaShow(View view) {
        Utils.hideKeyBoard(this);
        // chooseValreRo is created in initData, so a tap on the region field before that
        // would find it null.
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
        // Each null check below returns quietly, leaving the picker without provinces if parsing
        // yields no model, no Result or no ProvinceItems.
        String address = Utils.readAssert(this, "address.txt");
        AddressModel addressModel = JsonUtil.parseJson(address, AddressModel.class);
        if (addressModel == null) {
            return;
        }
        AddressDtailsEntity result = addressModel.Result;

        if (result == null) {
            return;
        }

        if (result.ProvinceItems == null) {
            return;
        }

        if (result.ProvinceItems.Province != null) {
            chooseValreRo.setProvince(result.ProvinceItems.Province);
            // defaultValue receives the Province, City and Area from the parsed Result as the
            // picker's preset selection.
            chooseValreRo.defaultValue(result.Province, result.City, result.Area);
        }


    }

    @OnClick(R.id.txt_ok)
    public void addressClick(View view) {
        doAdd();
    }

    @Override
    public void onAddressChange(String province, String city, String area) {
        // The parts are joined with no separator, so province A, city B and area C display as ABC.
        txt_area.setText(province + city + area);
        this.province = province;
        this.city = city;
        this.area = area;
    }

    void doAdd(){

         contacts_name = extName.getText().toString().trim();
         contacts_phone = extMobile.getText().toString().trim();
         detail = extAddress.getText().toString().trim();
         // The input is copied into the activity's fields before any check runs, so those fields
         // hold the latest input even when a check fails.
         type = isDefault;

        // The checks run in the order name, phone, region, detail. The first empty one shows its
        // prompt and stops the save.
        if(StringUtils.isEmpty(contacts_name)){
            MessageShow("请输入联系人姓名");
            return;
        }
        if(StringUtils.isEmpty(contacts_phone)){
            MessageShow("请输入联系人电话");
            return;
        }
        if(StringUtils.isEmpty(province)||StringUtils.isEmpty(city)||StringUtils.isEmpty(area)){
            MessageShow("请选择地区");
            return;
        }
        if(StringUtils.isEmpty(detail)){
            MessageShow("请输入详细地址");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("detail", detail);
        map.put("contacts_name", contacts_name);
        map.put("contacts_phone", contacts_phone);
        // type carries isDefault (1 or -1), and status is always sent as 1.
        map.put("type", type);
        map.put("status", 1);
        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx, true, R.string.json_root, R.string.json_user_address_add, map);
        LogTM.L("soask", "json_user_address_add=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonObject) {
                if (jsonObject.getResultCode() == 1000) {
                    MessageShow("新增成功");
                    // Posting before finish lets the registered AddressListAc reset to page 1 and
                    // reload.
                    EventBus.getDefault().post(new CenterAddressComeleteEvent());
                    finish();

                } else {
                    // On a result other than 1000 the activity stays open with the input intact,
                    // so the user can retry.
                    MessageShow(jsonObject.getError());
                }
            }

            @Override
            public void postError(JsonModel jsonError) {
                MessageShow(jsonError.getError());
                dismissRoundProcessDialog();
            }
        });
        netUtil.TransferData_Get(ctx, url);
    }
}
