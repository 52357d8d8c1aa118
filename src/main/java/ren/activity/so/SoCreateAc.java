/*
 * Confirms an order built from the cart items in KApp.selectShoppingCart: it lists them with a
 * computed total, fetches carriers for a bottom wheel picker, and takes the delivery address from
 * a SoAddressSelectEvent. Submitting with txt_ok requires an address, then sends address, carrier
 * and items in one request. On success it clears the selection, notifies other screens through
 * EventBus and opens SoPayAc with the returned order id. The EventBus registration made in
 * initBase is removed in onDestroy, and mInfos and mFilterListInfo must stay index-aligned because
 * the picker's index is used on both.
 */
package ren.activity.so;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.activity.center.AddressListAc;
import ren.adapter.CenterSoItemDetailAdapter;
import ren.app.KAc;
import ren.app.KApp;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.common.WheelUtil;
import ren.event.IndexRedChangedEvent;
import ren.event.ShoppingCartLoadEvent;
import ren.event.SoAddressSelectEvent;
import ren.icallBack.INetCallBack;
import ren.model.CenterAddress;
import ren.model.CenterSoItem;
import ren.model.JsonModel;
import ren.model.Logistics;
import ren.model.ShoppingCart;
import ren.view.MyGridView;

public class SoCreateAc extends KAc {
    @Override
    protected void initBase() {
        setContentView(R.layout.ac_so_create);
        ctx = this;
        ButterKnife.bind(this);
        // Registering here lets selectEvent receive SoAddressSelectEvent while the screen exists;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = (MyGridView) findViewById(R.id.mList);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        txt_ok = (TextView) findViewById(R.id.txt_ok);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is read back from this start; the chosen address reaches this screen
                // through selectEvent.
                Intent mIntent = new Intent(ctx, AddressListAc.class);
                startActivity(mIntent);
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCreate();
            }
        });
    }


    LinearLayout ll_address;
    TextView txt_ok;

    private MyGridView mList;
    private CenterSoItemDetailAdapter mAdapter;
    private List<CenterSoItem> mDatas; // 直接关联适配器的集合

    @Override
    protected void initData() {
        showHeadCenter("订单确认", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
        // The carrier request is issued before the item list is built; express_id stays -1 unless
        // it succeeds with at least one carrier.
        doLoadInfoData();
        mDatas = new ArrayList<CenterSoItem>();
        double totalPrice = 0;
        for (int i = 0; i < KApp.selectShoppingCart.size(); i++) {
            ShoppingCart mInfo = KApp.selectShoppingCart.get(i);
            CenterSoItem mItem = new CenterSoItem();
            mItem.setProductName(mInfo.getName());
            mItem.setProductId(mInfo.getProduct_id());
            mItem.setCurrentPrice(mInfo.getCurrent_price());
            mItem.setModel(mInfo.getModel());
            mItem.setNumber(mInfo.getNumber());
            mItem.setType(mInfo.getType());
            mItem.setProductPhoto(mInfo.getImg());
            mDatas.add(mItem);
            // Each line adds price times quantity, e.g. 12.5 × 2 plus 3 × 1 gives 28.0, shown as
            // "28.0" by the one-decimal format below. An empty selection totals 0.0.
            totalPrice += Double.valueOf(mItem.getCurrentPrice()) * mItem.getNumber();
        }
        txtTotalPrice.setText(String.format("%.1f", totalPrice));
        mAdapter = new CenterSoItemDetailAdapter(ctx, mDatas);
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void initHead() {
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the event bus from delivering to, or holding on to, this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    @BindView(R.id.txtTotalPrice)
    TextView txtTotalPrice;

    //物流
    @BindView(R.id.txt_express1)
    TextView txt_express1;
    @BindView(R.id.txt_express2)
    TextView txt_express2;
    CenterAddress centerAddress;

    private List<Logistics> mInfos;
    ArrayList<String> mFilterListInfo = new ArrayList<>();

    /**
     * -1 means no carrier has been set; it is sent as express_id if the carrier list never loaded
     * or came back empty.
     */
    Long express_id = -1L;

    void doLoadInfoData() {
        Map<String, Object> params = new HashMap<>();
        NetUtil util = new NetUtil();
        String mUri = util.spellUrl(ctx, true, R.string.json_root, R.string.json_express_list, params);
        LogTM.L("soask", "json_express_list=" + mUri);
        util.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel mod) {
                if (mod.getResultCode() == 1000) {
                    List<Logistics> list = null;
                    if (!StringUtils.isEmpty(mod.getData().toString())) {
                        GsonUtil<Logistics> gsonUtil = new GsonUtil<>(Logistics.class);
                        list = gsonUtil.analyzeObjects(mod.getData().toString());
                    }
                    mInfos = list;
                    // Rebuilt from the same list as mInfos, so picker position i names
                    // mInfos.get(i).
                    mFilterListInfo = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            mFilterListInfo.add(list.get(i).getName());
                        }
                        // The first carrier becomes the default id, while txt_express1 and
                        // txt_express2 keep their text until a pick is made.
                        express_id = mInfos.get(0).getId();
                    }
                } else {
                    MessageShow(mod.getError());
                }
            }

            @Override
            public void postError(JsonModel mod) {
                MessageShow(mod.getError());
                dismissRoundProcessDialog();
            }
        });
        util.TransferData_Get(ctx, mUri);
    }

    @OnClick(R.id.rl_express)
    void filteShipping() {
        // indexOf compares the shown text by equals; no match gives -1, which is passed to the
        // wheel as its start position.
        int index = mFilterListInfo.indexOf(txt_express1.getText());
        WheelUtil.alertBottomWheelOption(ctx, R.style.Dialog_Bottom_Up, mFilterListInfo, index, new WheelUtil.OnWheelViewClick() {
            @Override
            public void onClick(View view, int fIndex) {
                // fIndex indexes both mInfos and mFilterListInfo, which were filled in the same
                // order. An empty wheel, when the carrier list failed or came back empty, picks
                // nothing.
                if (fIndex >= mFilterListInfo.size()) return;
                txt_express1.setText(mInfos.get(fIndex).getName());
                txt_express2.setText(mInfos.get(fIndex).getNote());
                express_id = mInfos.get(fIndex).getId();
            }
        });
    }

    void doCreate() {
        // centerAddress is set only by selectEvent, so no order is sent before an address arrives.
        if (centerAddress == null) {
            MessageShow("请选择收货地址");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("address_id", centerAddress.getId());
        params.put("type", 1);
        params.put("fromType", 2);
        params.put("center_id", KApp.center_id);
        params.put("express_id", express_id);
        // Each selected cart item becomes a map of product_id, number and type inside the nested
        // goods list passed to spellUrl.
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < KApp.selectShoppingCart.size(); i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("product_id", KApp.selectShoppingCart.get(i).getProduct_id());
            item.put("number", KApp.selectShoppingCart.get(i).getNumber());
            item.put("type", KApp.selectShoppingCart.get(i).getType());
            list.add(item);
        }
        params.put("goods", list);
        NetUtil util = new NetUtil();
        String mUri = util.spellUrl(ctx, true, R.string.json_root, R.string.json_center_so_add, params);
        LogTM.L("soask", "json_center_so_add=" + mUri);
        util.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel mod) {
                if (mod.getResultCode() == 1000) {
                    MessageShow("订单提交成功");
                    // The selection is replaced before ShoppingCartLoadEvent is posted, so a
                    // handler that reads KApp.selectShoppingCart sees it empty.
                    KApp.selectShoppingCart = new ArrayList<>();
                    EventBus.getDefault().post(new ShoppingCartLoadEvent());
                    Intent mIntent = new Intent(ctx, SoPayAc.class);
                    // The response data must be the new order id as a decimal long; anything else
                    // makes Long.parseLong throw before SoPayAc starts.
                    mIntent.putExtra("so_id", Long.parseLong(mod.getData().toString()));
                    EventBus.getDefault().post(new IndexRedChangedEvent());
                    startActivity(mIntent);
                    // Closing this screen keeps back navigation from the payment screen off the
                    // already-submitted order.
                    finish();
                } else {
                    MessageShow(mod.getError());
                }
            }

            @Override
            public void postError(JsonModel mod) {
                MessageShow(mod.getError());
                dismissRoundProcessDialog();
            }
        });
        util.TransferData_Get(ctx, mUri);
    }

    @BindView(R.id.rl_base1)
    RelativeLayout rl_base1;
    @BindView(R.id.rl_base2)
    RelativeLayout rl_base2;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_mobile)
    TextView txt_mobile;
    @BindView(R.id.txt_address)
    TextView txt_address;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectEvent(SoAddressSelectEvent event) {
        // rl_base1 is hidden and rl_base2 shown with the address; a later event replaces both the
        // address and its text.
        rl_base1.setVisibility(View.GONE);
        rl_base2.setVisibility(View.VISIBLE);
        centerAddress = event.getCenterAddress();
        txt_name.setText(centerAddress.getContacts_name());
        txt_mobile.setText(centerAddress.getContacts_phone());
        // The four parts are joined with no separators between them.
        txt_address.setText(centerAddress.getProvince() + centerAddress.getCity() + centerAddress.getArea() + centerAddress.getDetail());
    }

}
