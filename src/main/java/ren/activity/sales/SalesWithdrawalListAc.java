/*
 * Shows the sales withdrawals page by page in a pull-to-refresh list and keeps the list current.
 * Pulling down, the first load and a SalesChangedEvent each fetch page 1 and replace the rows,
 * while pulling up asks for the next page and appends it. doLoadWithdrawals sends the current
 * page, and its callback either builds or extends the adapter over mDatas and then ends the
 * refresh. On a network error it steps page back so the failed page is requested again.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.adapter.SalesWithdrawalAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.SalesChangedEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.SalesWithdrawal;

public class SalesWithdrawalListAc extends KAc {
    /**
     * Rows shown by mAdapter; null means the next successful load starts a fresh list and adapter.
     */
    private List<SalesWithdrawal> mDatas;
    private PullToRefreshListView mList;
    private SalesWithdrawalAdapter mAdapter;
    /**
     * Page number sent to the server. Page 1 replaces the rows, and any later page appends to
     * them (or replaces them when a pull-down's page 1 brought none).
     */
    int page = 1;

    /**
     * Posted by SalesWithdrawalNewAc after a withdrawal is accepted; resetting to page 1 shows the
     * new entry from the top. ThreadMode.MAIN delivers it on the UI thread, which the adapter
     * updates need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(SalesChangedEvent event) {
        page = 1;
        mDatas = null;
        doLoadWithdrawals();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initBase so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_sales_withdrawal_list);
        ctx = this;
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = findViewById(R.id.mList);
        // 刷新相关
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy covers only the top header, so these labels show for the
        // pull-down; the (false, true) proxy below covers the bottom footer.
        ILoadingLayout endLabels = mList.getLoadingLayoutProxy(true, false);
        endLabels.setPullLabel("正在下拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");
        ILoadingLayout startLabels = mList
                .getLoadingLayoutProxy(false, true);
        startLabels.setPullLabel("正在上拉刷新...");
        startLabels.setRefreshingLabel("正在玩命加载中...");
        startLabels.setReleaseLabel("放开以刷新");
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                mDatas = null;
                doLoadWithdrawals();
            }

            // 上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page grows before the request. With page 2 shown, a pull-up asks for page 3, and
                // postError brings it back to 2 if that request fails.
                page += 1;
                doLoadWithdrawals();
            }
        });

    }

    @Override
    protected void initHead() {
        showHeadCenter("提现列表", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showHeadRight("新增", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, SalesWithdrawalNewAc.class);
                startActivity(intent);
            }
        }, null);
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    @Override
    protected void initData() {
        doLoadWithdrawals();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    /**
     * 提现列表
     */
    void doLoadWithdrawals() {
        Map<String, Object> aParams = new HashMap<String, Object>();
        // The page value is copied into the URL now, but postExec reads the field again when the
        // reply arrives to decide whether to replace or append.
        aParams.put("page", page);
        NetUtil aNet = new NetUtil();
        String aUrl = aNet.spellUrl(ctx, true, R.string.json_root,
                R.string.json_sale_withdrawal_list, aParams);
        LogTM.L("soask", "json_sale_withdrawal_list=" + aUrl);
        aNet.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel aJson) {
                // Only result code 1000 reads the data; any other code just shows the server's
                // error and ends the pull.
                if (aJson.getResultCode() == 1000) {
                    GsonUtil<SalesWithdrawal> aGson;
                    List<SalesWithdrawal> aTmp = null;
                    // An empty data string leaves aTmp null, so the reply adds nothing and only
                    // ends the refresh.
                    if (!StringUtils.isEmpty(aJson.getData().toString())) {
                        aGson = new GsonUtil<SalesWithdrawal>(SalesWithdrawal.class);
                        aTmp = aGson.analyzeObjects(aJson.getData().toString());
                    }
                    // For example, page 1 with 10 rows builds an adapter over those 10, and a
                    // pull-up that gets 5 rows on page 2 grows the list to 15. A page that comes
                    // back empty leaves the shown rows as they are, and page keeps its raised
                    // value.
                    if (aTmp != null && aTmp.size() > 0) {
                        // Page 1, or a page after a pull-down whose page 1 brought nothing, builds a
                        // new adapter over the fresh list. Later pages add to the same list the
                        // adapter holds, so notifyDataSetChanged is enough.
                        if (mDatas == null || page == 1) {
                            mDatas = aTmp;
                            mAdapter = new SalesWithdrawalAdapter(ctx, mDatas);
                            mList.setAdapter(mAdapter);
                        } else {
                            mDatas.addAll(aTmp);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    mList.onRefreshComplete();
                } else {
                    MessageShow(aJson.getError());
                    mList.onRefreshComplete();
                }
            }

            @Override
            public void postError(JsonModel aJson) {
                MessageShow(aJson.getError());
                dismissRoundProcessDialog();
                mList.onRefreshComplete();
                // Only pages after the first step back, so page never drops below 1.
                if (page > 1) page--;
            }
        });
        aNet.TransferData_Get(ctx, aUrl);
    }

}
