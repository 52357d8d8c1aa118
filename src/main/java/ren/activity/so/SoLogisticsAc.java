/*
 * Shows a paged list of logistics entries for the order whose id arrives in the Intent's "so_id"
 * extra. doLoadData sends a GET request with the id and the current page. Its callback either
 * starts a new list and adapter, when mDatas is null or empty, or appends to mDatas and notifies
 * the adapter. Pulling down resets page to 1 and clears mDatas, so the next result replaces the
 * list; pulling up increments page and appends. Every callback path ends the pull-to-refresh
 * animation with onRefreshComplete.
 */
package ren.activity.so;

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

import ren.adapter.SoLogisticsAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.Logistics;

public class SoLogisticsAc extends KAc {

    /**
     * Rows backing the adapter. When null, the next result starts a fresh list.
     */
    private List<Logistics> mDatas;

    private PullToRefreshListView mList;
    private SoLogisticsAdapter mAdapter;

    /**
     * 1-based page number sent with each request; the pull listeners move it and postError steps
     * it back.
     */
    int page=1;
    Long so_id=-1l;

    @Override
    protected void initBase() {
        // The layout must hold a PullToRefreshListView with id mList, because initView casts to
        // that type.
        setContentView(R.layout.ac_center_address_list);
        ctx=this;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList=(PullToRefreshListView) findViewById(R.id.mList);

        // Mode.BOTH enables both the pull-down refresh and the pull-up load handled below.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mList.getLoadingLayoutProxy(true, false);//头部
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false, true);//底部
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");

        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉
                page=1;
                // Clearing mDatas makes the callback build a new adapter instead of appending page
                // 1 onto the old rows.
                mDatas=null;
                doLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after two pull-ups page is 3, and that page's result is appended to
                // the rows already shown.
                page=page+1;
                doLoadData();
            }
        });
    }

    @Override
    protected void initData() {
        so_id=getIntent().getLongExtra("so_id",-1L);
        doLoadData();
    }

    @Override
    protected void initHead() {
        showHeadCenter("物流信息",null);
        showHeadLeft(null, R.mipmap.ic_back2,null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarCompat.setStatusBarColor(this,getColor(R.color.white));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask","有点数据返回:"+resultCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void doLoadData(){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("so_id",so_id);
        params.put("page",page);
        NetUtil netUtil=new NetUtil();
        String url=netUtil.spellUrl(ctx,true,R.string.json_root,R.string.json_center_so_logistics,params);
        LogTM.L("soask","json_center_so_logistics="+url);
        netUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jsonModel) {
                if(jsonModel.getResultCode()==1000){
                    List<Logistics> lst=null;
                    if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
                        GsonUtil gsonutil=new GsonUtil(Logistics.class);
                        lst=gsonutil.analyzeObjects(jsonModel.getData().toString());
                    }
                    // Blank data only stops the refresh animation. A parsed empty list goes into
                    // the branch below: with no rows yet it becomes the new list, otherwise addAll
                    // adds nothing.
                    if(lst!=null){
                        if(mDatas==null||mDatas.size()==0){
                            // mDatas holds the parsed list itself, so a later addAll grows the
                            // same list the adapter reads.
                            mDatas=lst;
                            mAdapter=new SoLogisticsAdapter(ctx,mDatas);
                            mList.setAdapter(mAdapter);
                            mList.onRefreshComplete();
                        }else{
                            mDatas.addAll(lst);
                            mAdapter.notifyDataSetChanged();
                            mList.onRefreshComplete();
                        }
                    }else{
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
                mList.onRefreshComplete();
                // On a network error the page counter steps back, and page 1 is never reduced. For
                // example, a failed pull-up that moved page from 2 to 3 returns it to 2, so the
                // next pull-up asks for page 3 again.
                if (page > 1) page--;
                dismissRoundProcessDialog();
            }
        });
        netUtil.TransferData_Get(ctx,url);
    }
}
