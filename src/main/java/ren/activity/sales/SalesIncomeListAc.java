/*
 * Shows the sales income list page by page in a pull-to-refresh list. Pulling down resets to the
 * first page and reloads. Pulling up moves to the next page and loads it. On success,
 * doLoadIncomes either builds a new adapter or appends to the existing one. On failure it shows
 * the server's error and ends the refresh state.
 */
package ren.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.bian.ninety.R;

import com.githang.statusbar.StatusBarCompat;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ren.adapter.SalesIncomeAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.SalesIncome;

public class SalesIncomeListAc extends KAc {

    private PullToRefreshListView mList;

    private List<SalesIncome> mDatas;
    private SalesIncomeAdapter mAdapter;

    /**
     * 1-based page sent as "page". Page 1 replaces the list and later pages append, so after two
     * pull-ups the request carries page=3; a page that fails to load is taken back.
     */
    int page = 1;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_sales_income_list);
        ctx = this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = (PullToRefreshListView) findViewById(R.id.mList);

        // BOTH turns on the pull-down and pull-up gestures that drive the two callbacks below.
        mList.setMode(PullToRefreshBase.Mode.BOTH);

        // The flags (true, false) select only the top header's labels. The call with (false, true)
        // below selects the footer's labels.
        ILoadingLayout startLabels = mList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示

        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Clearing mDatas makes the next success build a new adapter, so old rows drop
                // out.
                mDatas = null;
                doLoadIncomes();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page moves forward before the request, so the request asks for the new page.
                page++;
                doLoadIncomes();
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        showHeadCenter("收益列表", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first load uses the initial page value of 1.
        doLoadIncomes();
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
     * Requests the income list for the current page. An empty or missing page changes nothing on
     * screen, and page is not stepped back in that case. So after an empty page 3, a further
     * pull-up asks for page 4.
     */
    void doLoadIncomes() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("page", page);
        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(SalesIncomeListAc.this, true, R.string.json_root, R.string.json_sale_income_list, param);
        LogTM.L("soask", "json_sale_income_list=" + url);
        netUtil.setCallBack(new INetCallBack() {
            public void postExec(JsonModel jt) {
                if (jt.getResultCode() == 1000) {
                    List<SalesIncome> temp = null;
                    if (!StringUtils.isEmpty(jt.getData().toString())) {
                        GsonUtil g = new GsonUtil<SalesIncome>(SalesIncome.class);
                        temp = g.analyzeObjects(jt.getData().toString());
                    }
                    if (temp != null && temp.size() > 0) {
                        // Page 1, or no earlier data, builds a new adapter. Later pages reuse the
                        // existing one.
                        if (mDatas == null || page == 1) {
                            mDatas = temp;
                            mAdapter = new SalesIncomeAdapter(ctx, mDatas);
                            mList.setAdapter(mAdapter);
                        } else {
                            // Appending works because mDatas is the same list given to the adapter
                            // when it was built.
                            mDatas.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // The refresh is ended on every path, or the list would stay in its loading
                    // state.
                    mList.onRefreshComplete();
                } else {
                    MessageShow(jt.getError());
                    mList.onRefreshComplete();
                    if (page > 1) page--;
                }
            }

            public void postError(JsonModel jt) {
                MessageShow(jt.getError());
                dismissRoundProcessDialog();
                mList.onRefreshComplete();
                if (page > 1) page--;
            }
        });
        netUtil.TransferData_Get(ctx, url);
    }


}
