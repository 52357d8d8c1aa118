/*
 * Shows a paged, pull-to-refresh list of LocalShopProductInfo rows for the id passed in the
 * launching intent, with a banner image above it. initData reads the id and requests page 1.
 * Pulling down resets page to 1 and clears mDatas, pulling up advances page, and both then call
 * doLoadProduct. doLoadProduct sends id and page in a GET request; its callback fills or extends
 * mDatas and the adapter, loads the banner and ends the refresh animation. page and mDatas are
 * shared by the listeners and the callback, so the callback reads page as it stands when the
 * response arrives.
 */
package ren.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import app.bian.ninety.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ren.adapter.FoorProductAdapter;
import ren.app.KAc;
import ren.app.KApp;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.LocalShopProductInfo;

public class FloorProductListAc extends KAc {
    @Override
    protected void initHead() {

    }

    private PullToRefreshListView mList;
    private List<LocalShopProductInfo> mDatas;
    private FoorProductAdapter mAdapter;
    /**
     * id stays -1 when the intent has no "id" extra, and that value still goes into the request
     * parameters. img_banner is looked up in initView and filled only from a response's
     * dataReserve1.
     */
    Long id = -1l;ImageView img_banner;


    @Override
    protected void initBase() {
        // The layout must be set before ButterKnife.bind, because bind looks up img_back in it and
        // wires that view's click to doBack.
        setContentView(R.layout.ac_foor_product_list);
        ctx = this;
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideStausbar(true);
        mList = (PullToRefreshListView) findViewById(R.id.mList);

        img_banner = (ImageView) findViewById(R.id.img_banner);


        // BOTH turns on pull-down at the top and pull-up at the bottom, so both methods of the
        // OnRefreshListener2 below can fire.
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
                // Clearing mDatas makes the next non-empty response replace the list instead of
                // appending, while the adapter keeps showing the old rows until then. If this
                // request fails, mDatas stays null, so the next non-empty page of any number, for
                // example page 2 after a pull-up, replaces the list rather than extending it.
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
        id = getIntent().getLongExtra("id", -1l);
        doLoadProduct();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result code; nothing is reloaded.
        LogTM.I("soask", "有点数据返回:" + resultCode);

    }

    /**
     * Builds a GET URL from json_root and json_recommend_floor_products with id and page as
     * parameters and hands it to TransferData_Get; all list changes happen in the callback.
     */
    void doLoadProduct() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("page", page);
        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx,false,R.string.json_root, R.string.json_recommend_floor_products, params);
        LogTM.L("soask", "json_local_shop_product=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel json) {
                switch (json.getResultCode()) {
                    // 1000 is the only code that updates the list; any other code shows
                    // json.getError() and leaves the rows unchanged, with page left where the
                    // listener put it.
                    case 1000:
                        List<LocalShopProductInfo> datas = null;
                        // An empty data string leaves datas null, which the checks below treat the
                        // same as an empty page.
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

                            Glide.with(KApp.ctx)
                                    .load(url)
                                    .into(img_banner);
                        }
                        if (datas != null && datas.size() > 0) {
                            // Page 1, or a page with no list yet, replaces the list and the adapter.
                            // Later pages append to the list built by the last such load.
                            if(page==1 || mDatas==null){
                                mDatas = datas;
                                mAdapter = new FoorProductAdapter(ctx,mDatas);
                                mList.setAdapter(mAdapter);
                            }else{
                                // The appended rows go into the same list the adapter already
                                // holds, so notifyDataSetChanged is enough without a new adapter.
                                mDatas.addAll(datas);
                                mAdapter.notifyDataSetChanged();
                            }

                        } else if (page == 1) {
                            // An empty first page replaces the shown list with a new empty one;
                            // an empty later page keeps the rows already shown.
                            mDatas =new ArrayList<LocalShopProductInfo>();

                            mAdapter = new FoorProductAdapter(ctx, mDatas);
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
                        // advanced: if page 3 comes back empty, the next pull-up requests page 4.
                        break;
                    default:
                        MessageShow(json.getError());
                        break;
                }
                // Ends the pull animation for every result code, whichever branch ran above.
                mList.onRefreshComplete();

            }

            @Override
            public void postError(JsonModel json) {
                MessageShow(json.getError());
                dismissRoundProcessDialog();
                mList.onRefreshComplete();
                // postError rolls page back: page 3 failing returns it to 2, so the next pull-up
                // retries page 3; page 1 is never lowered.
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
