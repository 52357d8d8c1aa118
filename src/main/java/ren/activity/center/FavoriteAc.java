/*
 * Shows the user's favourites in a pull-to-refresh grid, loaded one page at a time. The first
 * load, a pull down and the reload event all start again at page 1 and rebuild the list and
 * adapter. A pull up asks for the next page, which is appended. page and mDatas are shared by the
 * pull handlers, the event handler and the network callback, which decides whether to replace or
 * append.
 */
package ren.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import app.bian.ninety.R;

import com.githang.statusbar.StatusBarCompat;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.adapter.CenterFavoriteAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.CenterFavoriteReloadEvent;
import ren.icallBack.INetCallBack;
import ren.model.CenterFavorite;
import ren.model.JsonModel;

public class FavoriteAc extends KAc {

    private PullToRefreshGridView mList;
    /**
     * Null means no list is held yet, so the next successful response replaces the list instead of
     * appending to it.
     */
    private List<CenterFavorite> mDatas;
    private CenterFavoriteAdapter mAdapter;

    /**
     * The event is delivered on the main thread, so this can reset paging and start a reload
     * directly, the same way a pull down does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CenterFavoriteReload(CenterFavoriteReloadEvent ev) {
        page = 1;
        mDatas = null;
        doLoadData();
    }


    @Override
    protected void initBase() {
        setContentView(R.layout.ac_center_favorite);
        ctx = this;
        // The reload subscriber receives events only after this registration, which the unregister
        // in onDestroy balances.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = (PullToRefreshGridView) findViewById(R.id.mList);
        // BOTH turns on the pull-down and pull-up gestures that the listener below handles.
        mList.setMode(PullToRefreshBase.Mode.BOTH);

        // The (true, false) proxy sets the header labels shown when pulling down, and the second
        // proxy below sets the footer labels.
        ILoadingLayout startLabels = mList
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示

        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                mDatas = null;
                doLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page number is advanced before the request; only a request that ends in
                // postError rolls it back.
                page++;
                doLoadData();
            }
        });
    }

    @Override
    protected void initListener() {
    }

    /**
     * The page number is 1-based and is sent with every list request.
     */
    int page = 1;


    @Override
    protected void initData() {
        doLoadData();
    }

    @Override
    protected void initHead() {
        showHeadCenter("我的收藏", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteAc.this.finish();
            }
        });
        StatusBarCompat.setStatusBarColor(this, this.getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    /**
     * Requests the current page. Every branch of the callback ends the refresh animation, whatever
     * the outcome.
     */
    void doLoadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);

        NetUtil nu = new NetUtil();
        String url = nu.spellUrl(ctx, true, R.string.json_root, R.string.json_favorite_list, map);
        LogTM.L("soask", "json_favorite_list=" + url);
        nu.setCallBack(new INetCallBack() {

            @Override
            public void postExec(JsonModel jsonModel) {
                if (jsonModel.getResultCode() == 1000) {
                    //数据加载完成更新适配器
                    List<CenterFavorite> temp = null;
                    if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
                        GsonUtil<CenterFavorite> gu = new GsonUtil<CenterFavorite>(CenterFavorite.class);
                        temp = gu.analyzeObjects(jsonModel.getData().toString());
                    }
                    if (temp != null) {
                        // Page 1, or any page while no list is held yet (a failed or empty first
                        // load), replaces the list and the adapter. Later pages append to mDatas.
                        if (page == 1 || mDatas == null) {
                            mDatas = temp;
                            mAdapter = new CenterFavoriteAdapter(ctx, mDatas);
                            mList.setAdapter(mAdapter);
                            mList.onRefreshComplete();
                        } else {
                            // For example, with 10 items held, a page 2 response of 10 more items
                            // is appended to give 20, and the existing adapter is only notified.
                            mDatas.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                            mList.onRefreshComplete();
                        }
                    } else {
                        mList.onRefreshComplete();
                    }
                }

                else {
                    // A code other than 1000 shows the server's error and leaves the current list
                    // and page as they are.
                    FavoriteAc.this.MessageShow(jsonModel.getError());
                    mList.onRefreshComplete();
                }
            }

            @Override
            public void postError(JsonModel jsonModel) {
                FavoriteAc.this.MessageShow(jsonModel.getError());
                dismissRoundProcessDialog();
                mList.onRefreshComplete();
                // This undoes the advance made by a pull up. A failed page 3 request leaves page
                // at 2, so the next pull up asks for page 3 again. Page 1 is never lowered.
                if (page > 1) page--;
            }
        });
        nu.TransferData_Get(ctx, url);
    }
}
