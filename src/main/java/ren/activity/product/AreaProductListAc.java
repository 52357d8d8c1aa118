/*
 * Shows product categories in a list and the products of the selected category in a paged
 * pull-to-refresh grid. initData loads the categories. The callback marks the first one selected,
 * stores its id in category_id and fetches page 1 of products. A CategoryChangedEvent from the bus
 * rebuilds the category adapter, takes category_id from the event and reloads page 1. Pulling the
 * grid down resets page and pulling it up advances it. doLoadProduct's callback then replaces or
 * extends mDatas_product and ends the refresh animation.
 */
package ren.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import app.bian.ninety.R;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.adapter.ProductCategoryAdapter;
import ren.adapter.ProductInfoAdapter;
import ren.app.KAc;
import ren.app.KApp;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.CategoryChangedEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.ProductCategory;
import ren.model.ProductInfo;

public class AreaProductListAc extends KAc {
    private PullToRefreshListView           mList_category;
    private ProductCategoryAdapter          mAdapter_category;
    /**
     * Stays null until the category response parses; doLoadProduct is only started from the
     * category callback once this list is non-empty.
     */
    private List<ProductCategory> mDatas_category;

    private PullToRefreshGridView mList_product;
    /**
     * Replaced on page 1 and appended to on later pages; the product adapter holds this same list.
     */
    private List<ProductInfo> mDatas_product = new ArrayList<ProductInfo>();
    private ProductInfoAdapter mAdapter_product;

    /**
     * Stays -1 until the first category or a CategoryChangedEvent supplies an id.
     */
    Long category_id = -1L;
    /**
     * Page number sent with each product request, starting at 1; pull-down resets it and pull-up
     * increments it.
     */
    int  page        = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoadCategoryChangedEvent(CategoryChangedEvent event) {
        // Builds a fresh adapter over the existing mDatas_category; the category list is not
        // fetched again.
        mAdapter_category = new ProductCategoryAdapter(ctx, mDatas_category);
        mList_category.setAdapter(mAdapter_category);
        // The grid keeps its current adapter until the response arrives; because page is then 1,
        // the callback replaces the list and adapter.
        mDatas_product = new ArrayList<>();
        category_id = event.getCategory_id();
        page = 1;
        doLoadProduct();
    }

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_area_product_list);
        ctx = this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration lets CategoryChangedEvent posts reach LoadCategoryChangedEvent; onDestroy
        // releases it.
        EventBus.getDefault().register(this);
        // Called here so the layout is set before the findViewById calls below.
        initBase();

        mList_category = (PullToRefreshListView) findViewById(R.id.list_category);
        mList_product = (PullToRefreshGridView) findViewById(R.id.list_product);

        // BOTH enables pull-down and pull-up, which reach the two callbacks of the listener set
        // below.
        mList_product.setMode(PullToRefreshBase.Mode.BOTH);

        // The (true, false) proxy sets the labels for the pull-down header; the (false, true)
        // proxy below sets them for the pull-up footer.
        ILoadingLayout startLabels = mList_product.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在玩命加载中...");
        startLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout endLabels = mList_product.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");

        mList_product.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Restarting at page 1 makes the callback replace the grid contents instead of
                // appending.
                page = 1;
                doLoadProduct();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // If the next page comes back empty, the callback decrements page again so a later
                // pull-up asks for the same page.
                page++;
                doLoadProduct();
            }
        });
    }

    @Override
    protected void initHead() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        showHeadCenter("地方商品", null);
        showHeadLeft(null, R.mipmap.ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Products are not requested here; the category callback starts the first product load
        // once category_id is known.
        doLoadCategory();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }


    void doLoadCategory() {
        Map<String, Object> params = new HashMap<>();
        NetUtil nu = new NetUtil();
        // The category request carries an empty parameter map.
        String url = nu.spellUrl(ctx, false, R.string.json_root, R.string.json_category_cate, params);
        LogTM.L("soask", "json_category_list请求链接=" + url);
        nu.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jm) {
                // A result code of 1000 takes the parsing branch; any other code shows
                // jm.getError().
                if (jm.getResultCode() == 1000) {
                    // An empty data string leaves mDatas_category as it was, so an earlier list is
                    // still used by the check below.
                    if (!StringUtils.isEmpty(jm.getData().toString())) {
                        GsonUtil<ProductCategory> gt_category = new GsonUtil<>(ProductCategory.class);
                        mDatas_category = gt_category.analyzeObjects(jm.getData().toString());
                    }
                    if (mDatas_category != null && !mDatas_category.isEmpty()) {
                        // Selecting the first category and taking its id makes the initial product
                        // grid match the highlighted row.
                        mDatas_category.get(0).setSelected(1);
                        mAdapter_category = new ProductCategoryAdapter(ctx, mDatas_category);
                        mList_category.setAdapter(mAdapter_category);
                        category_id = mDatas_category.get(0).getId();
                        doLoadProduct();
                    }
                } else {
                    MessageShow(jm.getError());
                }
            }

            @Override
            public void postError(JsonModel jm) {
                MessageShow(jm.getError());
                dismissRoundProcessDialog();
            }
        });
        nu.TransferData_Get(ctx, url);
    }

    void doLoadProduct() {
        Map<String, Object> params = new HashMap<>();
        // Every product request sends category_id, page and the shared KApp.center_id.
        params.put("category_id", category_id);
        params.put("page", page);
        params.put("center_id", KApp.center_id);
        NetUtil nu = new NetUtil();
        String url = nu.spellUrl(ctx, false, R.string.json_root, R.string.json_category_centerproduct, params);
        LogTM.L("soask", "json_category_centerproduct=" + url);
        nu.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jm) {
                if (jm.getResultCode() == 1000) {
                    List<ProductInfo> li = null;
                    if (!StringUtils.isEmpty(jm.getData().toString())) {
                        GsonUtil<ProductInfo> gt_product = new GsonUtil<>(ProductInfo.class);
                        li = gt_product.analyzeObjects(jm.getData().toString());
                    }

                    if (li != null && li.size() > 0) {
                        // Page 1, or a page with no adapter yet, replaces the list and adapter. Later
                        // pages append to the current list and notify the adapter.
                        if (page == 1 || mAdapter_product == null) {
                            mDatas_product = li;
                            mAdapter_product = new ProductInfoAdapter(ctx, mDatas_product);
                            mList_product.setAdapter(mAdapter_product);
                        } else {
                            mDatas_product.addAll(li);
                            mAdapter_product.notifyDataSetChanged();
                            if (page > 1) {
                                // The Runnable reads page when it runs, 500 ms later. For page 3
                                // it selects position (3 - 1) * 10 + 1 = 21, and only when more
                                // than 21 items are listed.
                                mList_product.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int curSel = (page - 1) * 10 + 1;
                                        if (mDatas_product.size() > curSel) {
                                            mList_product.getRefreshableView().setSelection(curSel);
                                        }
                                    }
                                }, 500);
                            }
                        }
                    } else if (page == 1) {
                        // An empty first page replaces the grid with an empty list; an empty later
                        // page keeps the items shown and steps page back to the last one.
                        mDatas_product = new ArrayList<ProductInfo>();
                        mAdapter_product = new ProductInfoAdapter(ctx, mDatas_product);
                        mList_product.setAdapter(mAdapter_product);
                    } else {
                        page--;
                    }

                } else {
                    MessageShow(jm.getError());
                }
                // Runs after every postExec, on the 1000 branch and on other codes, so the pull
                // indicator always stops.
                mList_product.onRefreshComplete();
            }

            @Override
            public void postError(JsonModel jm) {
                MessageShow(jm.getError());
                dismissRoundProcessDialog();
                // Stops the pull indicator on a network error as well; the grid keeps the items it
                // already shows.
                mList_product.onRefreshComplete();
            }
        });
        nu.TransferData_Get(ctx, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
