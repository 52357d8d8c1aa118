/*
 * Searches products by sending the text in extContent and the current page number as a GET
 * request, then shows the parsed ProductInfo list in a pull-to-refresh ListView. The txtSearch
 * button and a pull-down both reset page to 1 and null mDatas, which tells the response handler to
 * start a fresh list; a pull-up increments page and appends. page and mDatas are shared between
 * these handlers and the network callback. A failed request rolls page back, so the next pull-up
 * asks for the same page again.
 */
package ren.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ren.adapter.SearchAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.ProductInfo;

public class SearchAc extends KAc {
    @Override
    protected void initBase() {
        setContentView(R.layout.ac_search);
        ctx = this;
        // Must follow setContentView, since the generated binding looks up extContent and
        // txtSearch in the inflated layout and throws on a missing required view.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = (PullToRefreshListView) findViewById(R.id.mList);
        // BOTH enables the pull-down gesture (restart from page 1) and the pull-up gesture (next
        // page).
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabel = mList
                .getLoadingLayoutProxy(true, false);
        startLabel.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabel.setRefreshingLabel("正在玩命加载中...");// 刷新时
        startLabel.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Nulling mDatas marks the coming response as a first page, so the callback in
                // doLoadProduct swaps in a new list and adapter instead of appending.
                mDatas = null;
                doLoadProduct();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 加载下一页
                page++;
                doLoadProduct();
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }


    @BindView(R.id.extContent)
    EditText extContent;

    private PullToRefreshListView mList;
    private SearchAdapter mAdapter;
    private List<ProductInfo> mDatas; // 直接关联适配器的集合
    int page = 1;//对应的第几页（对应的start,end条数据）

    @Override
    protected void initData() {
        showHeadCenter("搜索", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts with an empty list so the ListView has an adapter before any search runs.
        mDatas = new ArrayList<>();
        mAdapter = new SearchAdapter(ctx, mDatas);
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void initHead() {
        showHeadCenter("商品搜索", null);
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    @BindView(R.id.txtSearch)
    TextView txtSearch;

    @OnClick(R.id.txtSearch)
    void searchClick() {
        page = 1;
        mDatas = null;
        doLoadProduct();
    }

    void doLoadProduct() {
        // An empty box is still sent, as an empty name.
        String mKey = extContent.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("name", mKey);
        params.put("page", page);
        NetUtil util = new NetUtil();
        String mUri = util.spellUrl(ctx, false, R.string.json_root, R.string.json_search, params);
        LogTM.L("soask", "json_search=" + mUri);
        util.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel mod) {
                // 1000 is the only result code treated as success; any other code shows the
                // server's error text.
                if (mod.getResultCode() == 1000) {
                    List<ProductInfo> list = null;
                    // Empty data leaves list null, so the shown list is untouched and only the
                    // refresh indicator is stopped.
                    if (!StringUtils.isEmpty(mod.getData().toString())) {
                        GsonUtil<ProductInfo> gsonUtil = new GsonUtil<>(ProductInfo.class);
                        list = gsonUtil.analyzeObjects(mod.getData().toString());
                    }
                    if (list != null) {
                        // A null or empty mDatas means a first page, or a list that had nothing
                        // yet, so the response becomes the list and a fresh adapter is attached;
                        // otherwise the page is appended in place. An empty response on a first
                        // page leaves an empty list.
                        if (mDatas == null || mDatas.size() == 0) {
                            mDatas = list;
                            mAdapter = new SearchAdapter(ctx, mDatas);
                            mList.setAdapter(mAdapter);
                        } else {
                            mDatas.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            if (page > 1) {
                                // The 500 ms delay lets the ListView lay out the appended rows
                                // before scrolling. page is read when the Runnable runs, not when
                                // it is posted.
                                mList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 跳到新一页的第一条
                                        int positionLast = (page - 1) * 10 + 1;
                                        // With page 3 the target row is (3 - 1) * 10 + 1 = 21, and
                                        // the list jumps there only if more than 21 rows exist.
                                        if (mDatas.size() > positionLast) {
                                            mList.getRefreshableView().setSelection(positionLast);
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }
                } else {
                    MessageShow(mod.getError());
                }
                // Runs after success and server error alike, so the pull indicator stops once a
                // response is handled.
                mList.onRefreshComplete();
            }

            @Override
            public void postError(JsonModel mod) {
                MessageShow(mod.getError());
                mList.onRefreshComplete();
                // Undoes the increment from onPullUpToRefresh so the next pull-up retries the
                // failed page; page 1 is left as is.
                if (page > 1) page--;
                dismissRoundProcessDialog();
            }
        });
        util.TransferData_Get(ctx, mUri);
    }

}
