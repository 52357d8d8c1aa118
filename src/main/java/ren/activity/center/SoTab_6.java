/*
 * Lists CenterSo records with status 7 in a pull-to-refresh view, reusing the fm_center_so_tab_5
 * layout. All loading goes through doLoadData, which sends the current page and grows or replaces
 * mDatas from the result. Resets come from pulling down or from a SoStatusUpEvent: each sets page
 * back to 1 and nulls mDatas, so the next result replaces the list. Pulling up fetches the page
 * after the last one, and a transport failure undoes that step.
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

public class SoTab_6 extends KFm
{
    private View view;
    private PullToRefreshListView mList;
    private CenterSoAdapter mAdapter;
    /**
     * Doubles as the adapter's backing list. When it is null or empty, the next result replaces it
     * rather than being appended.
     */
    private List<CenterSo> mDatas;

    /**
     * Delivered on the main thread, so the reset and reload can work on the list view directly.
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
        // Guarded because onCreateView may run more than once for one fragment and EventBus
        // rejects a duplicate registration. onDestroy is the only place it is undone.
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
                // page is raised first so the request targets the following page. A failure in
                // postError lowers it again.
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
     * Read and written by the listeners, the event handler, doLoadData and the delayed selection.
     */
    int page = 1;
    void doLoadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", 7);
        map.put("page", page);

        NetUtil mUtil = new NetUtil();
        String url = mUtil.spellUrl(ctx, true, R.string.json_root, R.string.json_center_so_list, map);
        LogTM.L("soask", "json_center_so_list=" + url);
        mUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                // For other result codes the error from the response is shown and the pull
                // animation is stopped. The list is left as it was.
                if(jsonModel.getResultCode()==1000){
                    List<CenterSo> _data = null;
                    // If the data string is empty, nothing changes on screen but the refresh ends.
                    if (!StringUtils.isEmpty(jsonModel.getData().toString()))
                    {
                        _data = new GsonUtil<>(CenterSo.class).analyzeObjects(jsonModel.getData().toString());
                    }
                    if (_data != null)
                    {
                        // Clearing mDatas on reset sends the next result down this branch. It
                        // swaps in a fresh adapter instead of adding to the old rows.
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
                                        // Example: with page 2, selectId is (2-1)*10+1 = 11. Row
                                        // 11 is selected only if more than 11 items are loaded,
                                        // and page is read when the post runs after 500 ms.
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
                // A failed first page leaves page at 1. A failed later page goes back one, so the
                // next pull-up repeats it.
                if (page > 1) page--;
            }
        });
        mUtil.TransferData_Get(ctx,url);
    }

    @Override
    protected void initEvent() {

    }


}
