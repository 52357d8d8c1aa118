/*
 * Lists the user's saved addresses in a pull-to-refresh list that loads page by page. The page
 * field and the mDatas list are shared by the refresh listener, the two EventBus handlers and the
 * network callback. A pull-down or a CenterAddressComeleteEvent resets page to 1 and clears
 * mDatas, so the next response replaces the list. A pull-up increments page, so the response is
 * appended. The activity registers with EventBus in initBase and unregisters in onDestroy, and a
 * SoAddressCloseEvent finishes it. The header's 新增 action opens AddressNewAc, whose successful
 * save posts the completion event that reloads this list.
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

import ren.adapter.CenterAddressAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.CenterAddressComeleteEvent;
import ren.event.SoAddressCloseEvent;
import ren.icallBack.INetCallBack;
import ren.model.CenterAddress;
import ren.model.JsonModel;

public class AddressListAc extends KAc {

    private PullToRefreshListView mList;
    private CenterAddressAdapter mAdapter;
    /**
     * When this is null or empty, the next successful response starts a fresh list with a new
     * adapter; otherwise responses are appended to it.
     */
    private List<CenterAddress> mDatas;
    /**
     * This is the 1-based page number sent as the page parameter. It is advanced before a pull-up
     * request and stepped back if that request fails.
     */
    int page=1;

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_center_address_list);
        ctx = this;
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = (PullToRefreshListView) findViewById(R.id.mList);
        // 设置下拉刷新或上拉刷新模式
        mList.setMode(PullToRefreshBase.Mode.BOTH);

        ILoadingLayout startLabels = mList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示
        // 设置刷新监听

        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Clearing mDatas sends the response down the new-adapter branch in postExec, so
                // the list is rebuilt rather than appended to.
                page=1;
                mDatas=null;
                doLoadData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // page is raised before the request, and postError lowers it again so a failed
                // pull-up retries the same page next time.
                page++;
                doLoadData();
            }
        });
    }

    @Override
    protected void initData() {
        showHeadRight("新增",null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, AddressNewAc.class);
                startActivity(intent);
            }
        },null);
        doLoadData();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initHead() {
        showHeadCenter("地址管理",null);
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
        LogTM.I("soask","有点数据返回:"+resultCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeEvent(SoAddressCloseEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeEvent(CenterAddressComeleteEvent event) {
        // This is the same reset as a pull-down, so an address saved in AddressNewAc appears once
        // the first page is reloaded.
        mDatas = null;
        page=1;
        doLoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initBase, so the bus no longer
        // delivers events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    void doLoadData() {

        Map<String, Object> map = new HashMap<String, Object>();
        // Only the page number goes into the map, which is handed to spellUrl together with the
        // resource ids that name the endpoint.
        map.put("page",page);

        NetUtil netUtil = new NetUtil();
        String url = netUtil.spellUrl(ctx, true, R.string.json_root, R.string.json_user_address_list, map);
        LogTM.L("soask", "json_user_address_list=" + url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonObject) {
                if (jsonObject.getResultCode() == 1000) {
                    List<CenterAddress> objs = null;

                    // An empty data string leaves objs null, and the response is then dropped
                    // once the refresh is completed.
                    if (!StringUtils.isEmpty(jsonObject.getData().toString())) {
                        objs = new GsonUtil<>(CenterAddress.class).analyzeObjects(jsonObject.getData().toString());
                    }

                    // Every exit path of this callback calls onRefreshComplete, so the list's
                    // refreshing indicator is cleared whatever the outcome.
                    if(objs==null){
                        mList.onRefreshComplete();
                        return;
                    }


                    if (mDatas == null || mDatas.size()==0) {
                        mDatas = objs;
                        mAdapter=new CenterAddressAdapter(ctx,mDatas);
                        mList.setAdapter(mAdapter);
                        mList.onRefreshComplete();
                    } else {
                        mDatas.addAll(objs);
                        mAdapter.notifyDataSetChanged();
                        mList.onRefreshComplete();

                        //避免回力到顶部的问题
                        if(page > 1) {
                            mList.postDelayed(new Runnable() {
                                public void run() {
                                    // Example: after page 3 loads, position is (3-1)*10+1 = 21,
                                    // and the list jumps there only if mDatas holds more than 21
                                    // items. The selection runs 500 ms after the append.
                                    int position = (page-1)*10+1;
                                    if (mDatas.size() > position)
                                        mList.getRefreshableView().setSelection(position);
                                }
                            }, 500);
                        }
                    }
                } else {
                    MessageShow(jsonObject.getError());
                    mList.onRefreshComplete();
                }
            }

            @Override
            public void postError(JsonModel jsonError) {
                MessageShow(jsonError.getError());
                dismissRoundProcessDialog();
                mList.onRefreshComplete();
                // This undoes the increment from onPullUpToRefresh, and the guard keeps page from
                // dropping below 1.
                if (page > 1) page--;
            }
        });
        netUtil.TransferData_Get(ctx, url);
    }

}
