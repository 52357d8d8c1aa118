/*
 * Shows a paged, pull-to-refresh list of HotProduct rows under a header with a title and a back
 * button. initData sets up the header and requests page 1. Pulling down resets page to 1 and
 * clears mDatas, pulling up advances page, and both call doLoadProduct. The request carries only
 * page, and its callback either replaces the list, or appends to it and then, after a delay,
 * scrolls toward the new rows. page and mDatas are shared by the listeners and the callback.
 */
package ren.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.bian.ninety.R;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ren.adapter.HotAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.icallBack.INetCallBack;
import ren.model.HotProduct;
import ren.model.JsonModel;

public class HotListAc extends KAc {
    @Override
    protected void initHead() {

    }

    private PullToRefreshListView mList;
    private List<HotProduct> mDatas;
    private HotAdapter mAdapter;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_product_list);
        ctx = this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = (PullToRefreshListView) findViewById(R.id.mList);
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
                // Until the reply arrives the adapter still shows the old rows; if the reply
                // fails, mDatas stays null, so the next non-empty page replaces the list instead
                // of appending to it.
                mDatas = null;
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

    int page = 1;

    @Override
    protected void initData() {
        // The header is set up here rather than in initHead, which is empty; the left button only
        // finishes the activity.
        showHeadCenter("定制",null);
        showHeadLeft(null, R.mipmap.ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doLoadProduct();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);

    }
    /**
     * Only page is sent as a parameter, and the callback reads page as it is when the response
     * arrives.
     */
    void doLoadProduct() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx,false,R.string.json_root, R.string.json_hot_product, params);
        LogTM.L("soask", "json_hot_product=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel json) {
                switch (json.getResultCode()) {
                    case 1000:
                        List<HotProduct> datas = null;
                        if (!StringUtils.isEmpty(json.getData().toString())) {
                            GsonUtil<HotProduct> gson = new GsonUtil<>(
                                    HotProduct.class);
                            datas = gson.analyzeObjects(json.getData()
                                    .toString());
                        }
                        // A null or empty datas, including one from an empty data string, changes
                        // nothing: the shown rows stay and page stays advanced, so after an empty
                        // page 3 the next pull-up asks for page 4.
                        if (datas != null && datas.size() > 0) {
                            // Page 1, or a page with no list yet, replaces the list and the adapter.
                            // Later pages append to the list from the last such load.
                            if(page==1 || mDatas==null){
                                mDatas = datas;
                                mAdapter = new HotAdapter(ctx, mDatas);
                                mList.setAdapter(mAdapter);
                            }else{
                                // This path does not notify the adapter itself; the
                                // notifyDataSetChanged after the switch covers it.
                                mDatas.addAll(datas);
                                if(page>1){
                                    // Worked example: on page 3, index is 1+(3-1)*10 = 21; if the
                                    // list then holds 30 rows, row 21 is selected, and with 21
                                    // rows or fewer nothing moves. The Runnable runs 500 ms later
                                    // and reads page at that moment, not when it was posted.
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
                        }
                        mList.onRefreshComplete();
                        break;
                    default:
                        // Any code other than 1000 shows json.getError() and leaves the rows
                        // unchanged, with page left where the listener put it.
                        MessageShow(json.getError());
                        mList.onRefreshComplete();
                        break;
                }
                // Runs for every result code once any load has created an adapter; on the append
                // path this is what makes the list show the added rows.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void postError(JsonModel json) {
                MessageShow(json.getError());
                dismissRoundProcessDialog();
                mList.onRefreshComplete();
                // page 3 failing returns page to 2, so the next pull-up retries page 3; page 1 is
                // never lowered.
                if (page > 1) page--;
            }
        });
        netUtil.TransferData_Get(ctx, url);
    }

    @Override
    protected void initEvent() {

    }
}
