/*
 * Lists products for one area in a paged pull-to-refresh list, keyed by local_center_id. initData
 * seeds that id from KApp.center_id and loads page 1. It also builds the address picker from the
 * address.txt asset and moves its default to the current location when one is known. Picking an
 * area updates the header text and resolves the area to a center id through doGetCenterId, which
 * then reloads page 1. The product callback replaces or extends mDatas and shows img_null whenever
 * no item is listed.
 */
package ren.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrero.model.AddressDtailsEntity;
import com.valrero.model.AddressModel;
import com.valrero.utils.JsonUtil;
import com.valrero.utils.Utils;
import com.valrero.view.ChooseValreRo;
import com.valrero.view.listener.OnAddressChangeListener;
import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ren.adapter.AreaProductSimpleAdapter;
import ren.app.KAc;
import ren.app.KApp;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.ProductInfo;

/**
 * Implements OnAddressChangeListener so the picker reports each chosen province, city and area to
 * onAddressChange.
 */
public class AreaProductListSimpleAc extends KAc implements OnAddressChangeListener {
    @BindView(R.id.img_null)
    ImageView                   img_null;
    private PullToRefreshListView     mList;
    private AreaProductSimpleAdapter  mAdapter;
    /**
     * Stays null until initAddress runs in initData; the header click that calls show depends on
     * it.
     */
    private ChooseValreRo chooseValreRo = null;

    /**
     * Null means nothing has been loaded yet; pull-down sets it back to null before reloading.
     */
    private List<ProductInfo> mDatas;
    /**
     * Center id sent with each product request; doGetCenterId overwrites it when an area is
     * picked.
     */
    Long  local_center_id = -1L;
    int   page            = 1;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_product_list);
        ctx = this;
        // Binding after setContentView lets ButterKnife find img_null in this layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = (PullToRefreshListView) findViewById(R.id.mList);

        mList.setMode(PullToRefreshBase.Mode.BOTH);

        ILoadingLayout startLabels = mList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在玩命加载中...");
        startLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");

        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // With mDatas null, an empty or failed first page leaves img_null visible, because
                // the visibility check runs after every result.
                mDatas = null;
                doLoadProduct();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // On a network error postError undoes this increment, so the next pull-up retries
                // the same page.
                page++;
                doLoadProduct();
            }
        });
    }

    @Override
    protected void initHead() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        showHeadCenter("地方商品", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // KApp.location stays null until the first location fix; the header then shows the area
        // in KApp.lbsArea.
        showHeadRight(KApp.location == null ? KApp.lbsArea : KApp.location.getDistrict(), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(AreaProductListSimpleAc.this);
                chooseValreRo.show(view);
            }
        }, null);
        // Creates chooseValreRo, which the next lines and the header click depend on.
        initAddress();
        BDLocation bdLocation = KApp.location;
        // Replaces the defaults from the asset file with the current location, once there is one.
        if (bdLocation != null) chooseValreRo.defaultValue(bdLocation.getProvince(), bdLocation.getCity(), bdLocation.getDistrict());
        // The first load uses the shared center id; picking an area replaces it.
        local_center_id = KApp.center_id;
        doLoadProduct();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    void doLoadProduct() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Each product request sends only page and local_center_id.
        params.put("center_id", local_center_id);
        NetUtil nu = new NetUtil();
        String url = nu.spellUrl(ctx, false, R.string.json_root, R.string.json_area_product_simple, params);
        LogTM.L("soask", "json_area_product_simple=" + url);
        nu.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jm) {
                // A result code of 1000 takes the parsing branch; any other code shows
                // jm.getError().
                if (jm.getResultCode() == 1000) {
                    List<ProductInfo> li = null;
                    if (!StringUtils.isEmpty(jm.getData().toString())) {
                        GsonUtil<ProductInfo> gt_product = new GsonUtil<>(ProductInfo.class);
                        li = gt_product.analyzeObjects(jm.getData().toString());
                    }

                    if (li != null && li.size() > 0) {
                        // Page 1, or a page with no list yet, replaces the list and adapter. Later
                        // pages append to mDatas.
                        if (page == 1 || mDatas == null) {
                            mDatas = li;
                            mAdapter = new AreaProductSimpleAdapter(ctx, mDatas);
                            mList.setAdapter(mAdapter);
                        } else {
                            mDatas.addAll(li);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Shown for an empty first page and for an empty later page alike; the
                        // items already listed stay.
                        MessageShow("该地区暂无地方商品");
                    }

                } else {
                    MessageShow(jm.getError());
                }
                // Runs after every postExec, on the 1000 branch and on other codes, so img_null
                // always reflects whether any item is listed.
                if(mDatas==null||mDatas.size()==0){
                    img_null.setVisibility(View.VISIBLE);
                }else{
                    img_null.setVisibility(View.GONE);
                }
                mList.onRefreshComplete();
            }

            @Override
            public void postError(JsonModel jm) {
                MessageShow(jm.getError());
                dismissRoundProcessDialog();
                // Only a page above 1 is stepped back, so page never drops below 1 here.
                if (page > 1) page--;
                mList.onRefreshComplete();
            }
        });
        nu.TransferData_Get(ctx, url);
    }


    /**
     * The picker has to exist before initAddressData feeds it provinces and defaults.
     */
    private void initAddress() {
        initValreRo();
        initAddressData();
    }

    private void initValreRo() {
        chooseValreRo = new ChooseValreRo(this);
        chooseValreRo.setOnAddressChangeListener(this);
    }

    private void initAddressData() {
        // Each null check below returns early, leaving the picker without provinces or default
        // values.
        String json = Utils.readAssert(this, "address.txt");
        AddressModel entity = JsonUtil.parseJson(json, AddressModel.class);
        if (entity == null) {
            return;
        }
        AddressDtailsEntity result = entity.Result;
        if (result == null) {
            return;
        }
        if (result.ProvinceItems != null && result.ProvinceItems.Province != null) {
            // 数据源
            chooseValreRo.setProvince(result.ProvinceItems.Province);
            // 设置默认省市区
            chooseValreRo.defaultValue(result.Province, result.City, result.Area);
        }
    }

    @Override
    public void onAddressChange(String province, String city, String area) {
        // The header shows only the area part of the choice.
        showHeadRightText(area);
        doGetCenterId(area);
    }

    /**
     * Queries by the picked area, then reloads page 1. A non-1000 result sets local_center_id to
     * -1. A JSON error keeps the previous value.
     */
    void doGetCenterId(String area) {
        Map<String, Object> params = new HashMap<>();
        params.put("area_name", area);
        NetUtil nu = new NetUtil();
        String url = nu.spellUrl(ctx, false, R.string.json_root, R.string.json_center_getCenterId, params);
        LogTM.L("soask", "得到商户id=" + url);
        nu.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jm) {
                if (jm.getResultCode() == 1000) {
                    // An empty data string also keeps the previous local_center_id.
                    if (!StringUtils.isEmpty(jm.getData().toString())) {
                        try {
                            JSONObject jo = new JSONObject(jm.getData().toString());
                            local_center_id = jo.getLong("center_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    local_center_id = -1L;
                }
                // Runs after every postExec, including failed lookups, so the list always reloads
                // from page 1 with whatever id is now set.
                page = 1;
                doLoadProduct();
            }

            @Override
            public void postError(JsonModel jm) {
                MessageShow(jm.getError());
                // On a network error neither the id nor the list changes.
                dismissRoundProcessDialog();
            }
        });
        nu.TransferData_Get(ctx, url);
    }

}
