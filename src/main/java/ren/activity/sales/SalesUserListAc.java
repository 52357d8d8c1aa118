/*
 * Shows the customer list page by page, with pull-down to reload from the first page and pull-up
 * to fetch the next one. page and mDatas are shared by the refresh listener, the EventBus handler
 * and the response callback: a reset sets page to 1 and mDatas to null, and the callback then
 * either replaces the list and adapter or appends to it. The activity registers with EventBus
 * during setup and unregisters on destroy, so saves made in the new and edit screens, which post
 * SalesChangedEvent, reload the list.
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

import ren.adapter.SalesUserAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.SalesChangedEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.SalesUser;

public class SalesUserListAc extends KAc {
    private PullToRefreshListView mList;
    private SalesUserAdapter mAdapter;
    private List<SalesUser> mDatas;

    /**
     * Page number starting at 1 and sent with each request; pull-up raises it, and a failed
     * request lowers it again.
     */
    int page = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(SalesChangedEvent event) {
        page = 1;
        mDatas=null;
        doLoadUsers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so events posted after destruction no longer reach this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_sales_user_list);
        ctx = this;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = (PullToRefreshListView) findViewById(R.id.mList);

        // BOTH allows pulling at the top and at the bottom, which lead to onPullDownToRefresh and
        // onPullUpToRefresh below.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        // The arguments true, false select the top (pull-down) labels; the later call with false,
        // true selects the bottom ones.
        ILoadingLayout startLabels = mList.getLoadingLayoutProxy(
                true, false);
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示

        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                mDatas=null;
                doLoadUsers();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Fetches only the next page; mDatas is kept so the callback appends to it.
                page = page + 1;
                doLoadUsers();
            }
        });
    }

    @Override
    protected void initData() {
        doLoadUsers();
    }

    @Override
    protected void initHead() {
        showHeadCenter("客户列表", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the new-customer screen; a save there posts SalesChangedEvent, which reloads this
        // list.
        showHeadRight("新增", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, SalesUserNewAc.class);
                startActivity(intent);
            }
        }, null);

        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);

    }

    void doLoadUsers() {
        Map<String, Object> params = new HashMap<>();
        // The page number is the only parameter sent.
        params.put("page", page);
        NetUtil netUtil = new NetUtil();
        String json_url = netUtil.spellUrl(ctx, true,
                R.string.json_root, R.string.json_sale_user_list, params);
        LogTM.L("soask", "json_sale_user_list=" + json_url);

        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel mJsonModel) {
                if (mJsonModel.getResultCode() == 1000) {
                    List<SalesUser> rows = null;
                    if (!StringUtils.isEmpty(mJsonModel.getData().toString())) {
                        GsonUtil<SalesUser> dataGsonUtil = new GsonUtil<>(SalesUser.class);
                        rows = dataGsonUtil.analyzeObjects(mJsonModel.getData().toString());
                    }
                    // An empty or missing rows list changes nothing on screen, and page keeps its
                    // value.
                    if (rows != null && rows.size() > 0) {
                        // A null list or page 1 replaces the data and installs a new adapter;
                        // later pages append, so page 2 rows appear after the page 1 rows.
                        if (mDatas == null || page == 1) {
                            mDatas = rows;
                            mAdapter = new SalesUserAdapter(ctx, mDatas);
                            mList.setAdapter(mAdapter);
                        } else {
                            mDatas.addAll(rows);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Called on every outcome so the pull indicator stops.
                    mList.onRefreshComplete();
                } else {
                    MessageShow(mJsonModel.getError());
                    mList.onRefreshComplete();
                }
            }

            @Override
            public void postError(JsonModel mJsonModel) {
                MessageShow(mJsonModel.getError());
                dismissRoundProcessDialog();
                mList.onRefreshComplete();
                // Undoes the pull-up increment so the next pull-up asks for the same page again.
                // For example, a failed page 3 sets page back to 2, and the next pull-up requests
                // 3. Page 1 is never lowered.
                if (page > 1) page--;
            }
        });

        netUtil.TransferData_Get(ctx, json_url);
    }

}
