/*
 * Shows the user's messages in a pull-to-refresh list that loads one page per request. Pull-down
 * resets to page 1 and drops the held list, so the next result rebuilds the adapter; pull-up asks
 * for the next page and appends it. doLoadData puts the page number in the URL, and its callback
 * fills or extends mDatas and ends the refresh animation in every branch. The activity registers
 * with EventBus in initBase, leaves when a SoAddressCloseEvent arrives, and unregisters in
 * onDestroy.
 */
package ren.activity.center;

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

import ren.adapter.CenterMessageAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.SoAddressCloseEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.Message;

public class MessageAc extends KAc {


    /**
     * Page numbers start at 1 and are sent as "page". Pull-up raises the number before the request;
     * only a request that ends in postError lowers it again.
     */
    int page = 1;
    private PullToRefreshListView mList;
    private List<Message> mDatas;
    private CenterMessageAdapter mAdapter;

    /**
     * Runs on the main thread for each SoAddressCloseEvent posted while this activity is
     * registered, and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeEvent(SoAddressCloseEvent event) {
        finish();
    }

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_center_message);
        ctx = this;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        //分页刷新设置
        mList = findViewById(R.id.mList);
        // BOTH turns on pull-down at the top and pull-up at the bottom; the two label proxies
        // below set the texts for each end separately.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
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
                //下拉刷新
                page = 1;
                // Clearing mDatas sends the next successful response down the replace branch, so
                // the list shows page 1 alone rather than page 1 appended to the old rows.
                mDatas = null;
                doLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                page = page + 1;
                doLoadData();
            }
        });
    }


    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

        // The first load uses page 1, the field's starting value.
        doLoadData();
    }

    @Override
    protected void initHead() {
        showHeadCenter("我的消息", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    //页面跳转处理返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //页面返回处理
        //requestCode标示请求的标示   resultCode表示有数据
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * 加载数据
     */
    void doLoadData() {
        Map<String, Object> parames = new HashMap<>();
        parames.put("page", page);

        NetUtil util = new NetUtil();
        String url = util.spellUrl(ctx, true, R.string.json_root, R.string.json_message_list, parames);
        LogTM.L("soask", "json_message_list=" + url);
        util.setCallBack(new INetCallBack() {
            @Override
            public void postExec(final JsonModel model) {

                // 1000 is the only result code handled as success; any other code shows the
                // server's error text and just ends the refresh.
                if (model.getResultCode() == 1000) {
                    List<Message> items = null;
                    // Empty data leaves items null. Then the list is untouched and only the
                    // refresh is completed.
                    if (!StringUtils.isEmpty(model.getData().toString())) {
                        GsonUtil<Message> gsonUtil = new GsonUtil<>(Message.class);
                        items = gsonUtil.analyzeObjects(model.getData().toString());
                    }
                    if (items != null) {
                        // An empty list counts as no list. For example, if page 1 returned zero
                        // messages, the next non-empty result becomes mDatas with a new adapter
                        // instead of being appended.
                        if (mDatas == null || mDatas.size() == 0) {
                            mDatas = items;
                            mAdapter = new CenterMessageAdapter(ctx, mDatas);
                            mList.setAdapter(mAdapter);
                            mList.onRefreshComplete();
                        } else {
                            // Appends to mDatas, the list the adapter was built with, then asks
                            // the adapter to redraw.
                            mDatas.addAll(items);
                            mAdapter.notifyDataSetChanged();
                            mList.onRefreshComplete();
                        }
                    } else {
                        mList.onRefreshComplete();
                    }
                } else {
                    MessageShow(model.getError());
                    mList.onRefreshComplete();
                }
            }

            @Override
            public void postError(JsonModel model) {
                MessageShow(model.getError());
                dismissRoundProcessDialog();
                mList.onRefreshComplete();
                // Example: a pull-up raised page from 2 to 3 and the request failed, so page goes
                // back to 2 and the next pull-up asks for 3 again. Page 1 is never lowered to 0.
                if (page > 1) page--;
            }
        });
        util.TransferData_Get(ctx, url);
    }
}
