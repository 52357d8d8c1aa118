/*
 * Shows a pull-to-refresh list of CenterSo records, loaded page by page from the center list
 * endpoint with a fixed status filter of 4. doLoadData builds the request from the shared page
 * counter, then either installs a new adapter or appends to mDatas. initData, a pull-down and a
 * SoStatusUpEvent all start loads. The last two reset page to 1 and clear mDatas so the next
 * response replaces the list. A pull-up advances page before loading, and a failed request steps
 * it back.
 */
package ren.activity.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.bian.ninety.R;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.adapter.CenterSoAdapter;
import ren.app.KFm;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.SoStatusUpEvent;
import ren.icallBack.INetCallBack;
import ren.model.CenterSo;
import ren.model.JsonModel;

public class SoTab_5 extends KFm
{
    private View view;
    private PullToRefreshListView mList;
    private CenterSoAdapter mAdapter;
    /**
     * Null or empty means the next good response builds a new adapter. Otherwise responses are
     * appended to this same list, the one handed to the adapter.
     */
    private List<CenterSo> mDatas;

    /**
     * Runs on the main thread because it touches the list view. It reloads from page 1 exactly as
     * a pull-down does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(SoStatusUpEvent event) {
        page=1;
        mDatas = null;
        doLoadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_center_so_tab_5, null);
        ctx = getActivity();
        // The check matters because the view can be created again for the same fragment, and
        // EventBus throws on a second register. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initBase();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        mList = (PullToRefreshListView) view.findViewById(R.id.mList);

        mList.setMode(PullToRefreshBase.Mode.BOTH);//显示下来刷新和上拉加载
        ILoadingLayout startLabels = mList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");
        ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page=1;
                mDatas = null;
                doLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advancing before the load makes doLoadData ask for the next page. postError
                // steps it back if the request fails.
                page++;
                doLoadData();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        doLoadData();
    }

    /**
     * Shared by the refresh listeners, the event handler, doLoadData and its delayed scroll. It
     * starts at 1, so the first load asks for page 1.
     */
    int page = 1;
    void doLoadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", 4);
        map.put("page", page);

        NetUtil mUtil = new NetUtil();
        String url = mUtil.spellUrl(ctx, true, R.string.json_root, R.string.json_center_so_list, map);
        LogTM.L("soask", "json_center_so_list=" + url);
        mUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                // Any result code other than 1000 shows the returned error text and only ends the
                // refresh animation.
                if(jsonModel.getResultCode()==1000){
                    List<CenterSo> _data = null;
                    // An empty data string leaves _data null, so the list and adapter stay as they
                    // were and only the refresh is completed.
                    if (!StringUtils.isEmpty(jsonModel.getData().toString()))
                    {
                        _data = new GsonUtil<>(CenterSo.class).analyzeObjects(jsonModel.getData().toString());
                    }
                    if (_data != null)
                    {
                        // After a reset, the returned list becomes mDatas and gets a new adapter.
                        // Later pages are added to it in place and the existing adapter is
                        // notified.
                        if(mDatas==null || mDatas.size()==0){
                            mDatas = _data;
                            mAdapter = new CenterSoAdapter(ctx, mDatas);
                            mList.setAdapter(mAdapter);
                            mList.onRefreshComplete();
                        }else{
                            mDatas.addAll(_data);
                            mAdapter.notifyDataSetChanged();
                            mList.onRefreshComplete();

                            if(page>1){
                                mList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Example: after page 3 loads, selectId is (3-1)*10+1 =
                                        // 21, and the list jumps to row 21 only if mDatas holds
                                        // more than 21 items. It reads page when the runnable
                                        // runs, 500 ms later.
                                        int selectId = (page - 1) * 10 + 1;
                                        if (mDatas.size() > selectId) {
                                            mList.getRefreshableView().setSelection(selectId);
                                        }
                                    }
                                }, 500);
                            }
                        }
                    } else {
                        mList.onRefreshComplete();
                    }
                }else{
                    MessageShow(jsonModel.getError());
                    mList.onRefreshComplete();
                }
            }

            @Override
            public void postError(JsonModel jsonModel) {
                MessageShow(jsonModel.getError());
                dismissRoundProcessDialog();
                mList.onRefreshComplete();
                // Only pages above 1 are stepped back, so a failed pull-up asks for the same page
                // again next time and page never drops below 1.
                if (page > 1) page--;
            }
        });
        mUtil.TransferData_Get(ctx,url);
    }

    @Override
    protected void initEvent() {

    }


}
