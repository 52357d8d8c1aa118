/*
 * Shows a paged, pull-to-refresh list of one shop's products, chosen by the "id" extra of the
 * launching intent and sent as shop_id, with a banner image and an empty-state image. initData
 * requests page 1. Pulling down resets page and clears mDatas, pulling up advances page, and both
 * call doLoadProduct. Its callback replaces or extends mDatas and the adapter and loads the
 * banner, then shows img_null when mDatas is null or empty and hides it otherwise. page and mDatas
 * are shared by the listeners and the callback.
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ren.adapter.LocalShopAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.LocalShopProductInfo;

/**
 * 本地商家商品列表
 */
public class LocalShopProductListAc extends KAc {

    /**
     * img_banner is looked up in initView, while img_null is filled by ButterKnife.bind in
     * initBase; the callback uses both.
     */
    ImageView img_banner;
    @BindView(R.id.img_null)
    ImageView img_null;

    @Override
    protected void initHead() {
        StatusBarCompat.setStatusBarColor(this,getColor(R.color.white));
    }

    private PullToRefreshListView mList;
    private List<LocalShopProductInfo> mDatas;
    private LocalShopAdapter mAdapter;
    /**
     * Stays -1 when the intent has no "id" extra, and that value is still sent as shop_id.
     */
    Long shop_id = -1l;



    @Override
    protected void initBase() {
        setContentView(R.layout.ac_local_shop_product_list);
        ctx = this;
        // bind must follow setContentView: it looks up img_null and img_back in the layout and
        // throws if either is missing.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideStausbar(true);
        mList = (PullToRefreshListView) findViewById(R.id.mList);

        img_banner = (ImageView) findViewById(R.id.img_banner);


        mList.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新两种模式
        ILoadingLayout startLabels = mList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在玩命加载中...");
        startLabels.setReleaseLabel("放开以刷新");
        ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false, true);// 设置上拉刷新
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");

        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // After this reset, a reply with a code other than 1000 leaves mDatas null, so
                // img_null is shown even though the adapter still holds the old rows; postError
                // does not touch img_null.
                mDatas=null;
                doLoadProduct();
            }

            // 上拉加载
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request; a failed request takes it back.
                page = page+1;
                doLoadProduct();

            }
        });

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initEvent() {

    }

    int page = 1;

    @Override
    protected void initData() {
        // The callback uses mList and img_banner, which initView assigns.
        shop_id = getIntent().getLongExtra("id", -1l);
        doLoadProduct();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);

    }

    /**
     * Sends shop_id and page in a GET request built from json_root and json_local_shop_product;
     * the callback reads page as it is when the response arrives.
     */
    void doLoadProduct() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shop_id", shop_id);
        params.put("page", page);
        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx,false,R.string.json_root, R.string.json_local_shop_product, params);
        LogTM.L("soask", "json_local_shop_product=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel json) {
                switch (json.getResultCode()) {
                    case 1000:
                        List<LocalShopProductInfo> datas = null;
                        // An empty data string leaves datas null, which the checks below treat
                        // like an empty page.
                        if (!StringUtils.isEmpty(json.getData().toString())) {
                            GsonUtil<LocalShopProductInfo> gson = new GsonUtil<>(
                                    LocalShopProductInfo.class);
                            datas = gson.analyzeObjects(json.getData()
                                    .toString());
                        }
                        // The banner is reloaded on every successful response whose dataReserve1
                        // is non-empty, later pages included.
                        if(!StringUtils.isEmpty(json.getDataReserve1().toString())){
                            String url =json.getDataReserve1().toString();

                            Glide.with(ctx)
                                    .load(url)
                                    .into(img_banner);
                        }
                        if (datas != null && datas.size() > 0) {
                            // Page 1, or a page with no list yet, replaces the list and the adapter.
                            // Later pages append to the list from the last such load.
                            if(page==1 || mDatas==null){
                                mDatas = datas;
                                mAdapter = new LocalShopAdapter(ctx,mDatas);
                                mList.setAdapter(mAdapter);
                            }else{
                                // The rows are added to the list the adapter already holds, so a
                                // notify is enough without a new adapter.
                                mDatas.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            }

                        } else if (page == 1) {
                            // An empty first page replaces the shown list with a new empty one;
                            // an empty later page keeps the rows already shown.
                            mDatas =new ArrayList<LocalShopProductInfo>();

                            // The new empty adapter clears the rows on screen, and the check after
                            // the switch then shows img_null.
                            mAdapter = new LocalShopAdapter(ctx, mDatas);
                            mList.setAdapter(mAdapter);
                            mList.onRefreshComplete();
                            if(page>1){
                                mList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int index = 1+(page-1)*10;
                                        if (mDatas.size() >index ) {
                                            mList.getRefreshableView().setSelection(index);
                                        }
                                    }
                                }, 500);
                            }
                        }

                        // An empty later page falls through with no change, so page stays
                        // advanced: after an empty page 3 the next pull-up asks for page 4.
                        break;
                    default:
                        MessageShow(json.getError());
                        break;
                }
                // Worked example: a first page of 5 rows gives size 5 and hides img_null; a
                // pull-down whose first page comes back empty gives size 0 and shows it.
                if(mDatas==null || mDatas.size()==0){
                    img_null.setVisibility(View.VISIBLE);
                }else{
                    img_null.setVisibility(View.GONE);
                }
                mList.onRefreshComplete();

            }

            @Override
            public void postError(JsonModel json) {
                MessageShow(json.getError());
                dismissRoundProcessDialog();
                mList.onRefreshComplete();
                // page 3 failing goes back to 2, so the next pull-up retries page 3; page 1 is
                // never lowered.
                if (page > 1) page--;
            }
        });
        netUtil.TransferData_Get(ctx, url);
    }


    /**
     * Reached through the img_back click that ButterKnife.bind wires in initBase.
     */
    @OnClick(R.id.img_back)
    public void doBack() {
        this.finish();
    }
}
