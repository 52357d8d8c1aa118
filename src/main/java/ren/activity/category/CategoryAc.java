/*
 * Shows the products of one top-level category in a grid next to a list of its sub-categories, and
 * loads both from the server with GET requests built by NetUtil. The parent id comes from the
 * launching intent. doLoadCategory fills the sub-category list and then calls doLoadProduct, which
 * reads the shared filter fields (sub-category, price range, brand, sort and page) each time it
 * runs. Pull gestures, the price and sort controls, and a CategoryChangedEvent from the event bus
 * each change those fields and call doLoadProduct again. Brands load once into a name list that
 * backs the brand picker wheel.
 */
package ren.activity.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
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

import ren.adapter.CategoryProductAdapter;
import ren.adapter.ProductCategoryAdapter;
import ren.app.KAc;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.common.WheelUtil;
import ren.event.CategoryChangedEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.ProductBrand;
import ren.model.ProductCategory;
import ren.model.ProductInfo;

/**
 * 品类页(产品展示)
 */

public class CategoryAc extends KAc {

    /**
     * Sent as category2_id. It is reset to -1 after the categories load and replaced by the
     * event's id when a sub-category is chosen.
     */
    Long category_id = -1L;//小分类ID
    /**
     * Read from the intent extra "id" in initData. It is sent as parent_id for the category
     * request and as category_id for the product request.
     */
    Long parent_id = -1L;//大分类ID
    private ProductCategoryAdapter mAdapter_category;//品类适配器
    private CategoryProductAdapter mAdapter_product;//商品适配器
    private PullToRefreshListView mList_category;//品类列表
    private PullToRefreshGridView mList_product;//商品列表

    /**
     * Starts as the empty list made in initData and is replaced by the parsed server list. The
     * event handler rebuilds its adapter from this same list.
     */
    private List<ProductCategory> mDatas_category;//品类信息

    @BindView(R.id.txt_filt)
    TextView txt_filt;//过滤标签
    /**
     * Null until the first non-empty page arrives. Page 1 replaces it and later pages append to
     * it, so this is the list the product adapter shows.
     */
    private List<ProductInfo> mDatas_product;//商品信息

    @BindView(R.id.rl_filt)//二级页面-过滤
            RelativeLayout rl_filt;

    @BindView(R.id.ext_price_start)//价格开始
            EditText ext_price_start;
    @BindView(R.id.ext_price_end)//价格结束
            EditText ext_price_end;

    @BindView(R.id.txt_filt_brand_name)//品牌显示
            TextView txt_filt_brand_name;
    @BindView(R.id.rl_product)
    RelativeLayout rl_product;
    @BindView(R.id.img_null)
    ImageView img_null;

    @BindView(R.id.txt_sort1)
    TextView txt_sort1;
    @BindView(R.id.txt_sort2)
    TextView txt_sort2;

    /**
     * Holds the names in the same order as mBrands, so one wheel position indexes both lists.
     */
    ArrayList<String> mFilterListBrand = new ArrayList<>();//品牌选项
    private List<ProductBrand> mBrands;//品牌信息
    /**
     * Set by the brand wheel and sent with each product request. Picking a brand does not start a
     * load itself, so the brand applies from the next product request.
     */
    Long brand_id = -1L;//品牌ID

    /**
     * Runs on the main thread because it touches views. It rebuilds the category adapter from the
     * current list, empties the product grid, takes the new sub-category id and restarts at page 1
     * with both price bounds back at -1 before reloading. Brand and sort choices stay as they
     * were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoadCategoryChangedEvent(CategoryChangedEvent event) {
        mAdapter_category = new ProductCategoryAdapter(ctx, mDatas_category);
        mList_category.setAdapter(mAdapter_category);
        // A null list makes the next successful response take the replace branch in doLoadProduct,
        // whatever the page.
        mDatas_product = null;
        if (mAdapter_product != null) {
            mAdapter_product.mDatas.clear();
            mAdapter_product.notifyDataSetChanged();
        }
        category_id = event.getCategory_id();
        page = 1;
        price_start = -1;
        price_end = -1;
        doLoadProduct();
    }

    /**
     * Stays -1 until a sort button sets it to 1 or 2.
     */
    Integer sort_type = -1;//排序方式
    /**
     * page counts from 1 and is sent with every load. The -1 price bounds are sent unchanged until
     * the price filter sets them.
     */
    int page = 1, price_start = -1, price_end = -1;//页码与价格查询属性

    @Override
    protected void initBase() {
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in it
        // and throws if a required one is absent.
        setContentView(R.layout.ac_category);
        ctx = this;
        // Matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // These two lists are found by hand rather than through annotations, so the binding's
        // unbind does not null them.
        mList_category = (PullToRefreshListView) findViewById(R.id.list_category);
        mList_product = (PullToRefreshGridView) findViewById(R.id.list_product);
        //设置刷新模式
        mList_product.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉Label
        ILoadingLayout startLabels = mList_product
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在玩命加载中...");
        startLabels.setReleaseLabel("放开以刷新");
        //设置上拉Label
        ILoadingLayout endLabels = mList_product
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");
        //监听上下拉
        mList_product
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {//下拉事件
                        // Restarting at page 1 makes the response replace the grid's list.
                        page = 1;
                        doLoadProduct();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {//上拉事件
                        // Advancing page before the load makes the response append to the list.
                        page++;
                        doLoadProduct();//新加载
                    }
                });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        showHeadCenter(getIntent().getStringExtra("name"), null);
        // Keeps -1 when the intent carries no "id" extra.
        parent_id = getIntent().getLongExtra("id", -1L);
        mDatas_category = new ArrayList<>();
        // The two requests run independently. Products load only after the category request
        // returns a non-empty list.
        doLoadCategory();
        doLoadBrand();
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initHead() {
        showHeadCenter("分类", null);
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

    /**
     * Fetches the sub-categories for parent_id. On a non-empty result it marks the first entry
     * selected, shows the list and loads page 1 of products. An empty result leaves the list and
     * grid as they were. Any result code other than 1000 shows the server's error.
     */
    void doLoadCategory() {
        Map<String, Object> params = new HashMap<>();
        params.put("parent_id", parent_id);
        NetUtil httpUtil = new NetUtil();
        String url = httpUtil.spellUrl(ctx, false, R.string.json_root, R.string.json_category_cate_3, params);
        LogTM.L("soask", "json_category_cate_3请求链接=" + url);
        httpUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jModel) {
                if (jModel.getResultCode().intValue() == 1000) {
                    // An empty data string leaves mDatas_category as it was, which at first is the
                    // empty list from initData.
                    if (!StringUtils.isEmpty(jModel.getData().toString())) {
                        GsonUtil<ProductCategory> gsonUtil = new GsonUtil<ProductCategory>(ProductCategory.class);
                        mDatas_category = gsonUtil.analyzeObjects(jModel.getData().toString());
                    }
                    if (mDatas_category != null && mDatas_category.size() > 0) {
                        mDatas_category.get(0).setSelected(1);
                        mAdapter_category = new ProductCategoryAdapter(ctx, mDatas_category);
                        mList_category.setAdapter(mAdapter_category);
                        // The first product load sends category2_id as -1 rather than the selected
                        // entry's id.
                        category_id = -1L;
                        page = 1;
                        doLoadProduct();
                    }
                } else {
                    MessageShow(jModel.getError());
                }
            }

            @Override
            public void postError(JsonModel jModel) {
                MessageShow(jModel.getError());
                dismissRoundProcessDialog();
            }
        });
        httpUtil.TransferData_Get(ctx, url);
    }

    /**
     * Sends every filter field on each call, so callers set the fields first and then call this. A
     * page of 1, or a null list, replaces the data and sets a new adapter. A later page appends
     * and notifies the adapter. An empty page 1 swaps the grid for the empty-state image, while an
     * empty later page leaves the earlier pages showing.
     */
    void doLoadProduct() {
        Map<String, Object> params = new HashMap<>();
        params.put("category2_id", category_id);
        params.put("category_id", parent_id);
        params.put("price_start", price_start);
        params.put("price_end", price_end);
        params.put("page", page);
        params.put("brand_id", brand_id);
        params.put("sort_type", sort_type);
        NetUtil httpUtil = new NetUtil();
        String url = httpUtil.spellUrl(ctx, false, R.string.json_root, R.string.json_category_cate_product, params);
        LogTM.L("soask", "json_category_cate_product请求链接=" + url);
        httpUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jModel) {
                if (jModel.getResultCode().intValue() == 1000) {
                    List<ProductInfo> listDatas = null;
                    if (!StringUtils.isEmpty(jModel.getData().toString())) {
                        GsonUtil<ProductInfo> gsonUtil = new GsonUtil<ProductInfo>(ProductInfo.class);
                        listDatas = gsonUtil.analyzeObjects(jModel.getData().toString());
                    }
                    if (listDatas != null && listDatas.size() > 0) {
                        if (page == 1 || mDatas_product == null) {
                            mDatas_product = listDatas;
                            mAdapter_product = new CategoryProductAdapter(ctx, mDatas_product);
                            mList_product.setAdapter(mAdapter_product);
                        } else {
                            mDatas_product.addAll(listDatas);
                            mAdapter_product.notifyDataSetChanged();
                        }
                        //如果是新加载数据后跳到当前页的第一条
                        if (page > 1)
                            mList_product.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int pos = (page - 1) * 10 + 1;
                                    if (mDatas_product != null && mDatas_product.size() > pos)
                                        mList_product.getRefreshableView().setSelection(pos);
                                }
                            }, 500);
                    }
                    if (page == 1 && (listDatas == null || listDatas.size() == 0)) {
                        img_null.setVisibility(View.VISIBLE);
                        mList_product.setVisibility(View.GONE);
                    } else {
                        img_null.setVisibility(View.GONE);
                        mList_product.setVisibility(View.VISIBLE);
                    }
                } else {
                    MessageShow(jModel.getError());
                }
                // Reached on every success path, so the pull indicator stops whatever the result
                // code.
                mList_product.onRefreshComplete();
            }

            @Override
            public void postError(JsonModel jModel) {
                MessageShow(jModel.getError());
                // The failed page is asked again on the next pull-up.
                if (page > 1) page--;
                mList_product.onRefreshComplete();
                dismissRoundProcessDialog();
            }
        });
        httpUtil.TransferData_Get(ctx, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops events from reaching the activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //显示过滤框
    @OnClick(R.id.rl_filt_check)
    public void filtShow() {
        rl_filt.setVisibility(View.VISIBLE);
    }

    //关闭过滤框
    @OnClick(R.id.rl_filt)
    public void filtClose() {
        rl_filt.setVisibility(View.GONE);
    }

    /**
     * Giving the inner panel its own click handler keeps its taps from reaching rl_filt behind it,
     * which would close the panel.
     */
    @OnClick(R.id.rl_filt_effect)
    public void filt_effect() {
        //屏蔽点击穿透
    }

    /**
     * Tapping the panel title closes it, the same as tapping the backdrop.
     */
    @OnClick(R.id.txt_filt_title)
    public void filt() {
        rl_filt.setVisibility(View.GONE);
    }

    @OnClick(R.id.txt_filt_ok)
    public void filt_price_ok() {//确定价格搜索
        // An empty box leaves its bound unchanged, so clearing a field does not reset a price set
        // earlier. Text that is not a number makes parseDouble throw NumberFormatException.
        String _begin, _end;
        _begin = ext_price_start.getText().toString().trim();
        _end = ext_price_end.getText().toString().trim();
        // A decimal is cut to whole yuan, and a price past the int range is held at its largest
        // value.
        if (!StringUtils.isEmpty(_begin))
            price_start = (int) Double.parseDouble(_begin);
        if (!StringUtils.isEmpty(_end))
            price_end = (int) Double.parseDouble(_end);
        // The new range applies from page 1. The panel closes and the keyboard hides after the
        // request is sent.
        page = 1;
        doLoadProduct();
        rl_filt.setVisibility(View.GONE);
        hideInput();
    }

    /**
     * Loads all brands with no parameters and rebuilds mFilterListBrand from their names. A null
     * parse result leaves the name list empty and mBrands null.
     */
    void doLoadBrand() {
        HashMap<String, Object> params = new HashMap<>();
        NetUtil httpUtil = new NetUtil();
        String url = httpUtil.spellUrl(ctx, false, R.string.json_root, R.string.json_category_brand, params);
        LogTM.L("soask", "json_category_list请求链接=" + url);
        httpUtil.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel jModel) {
                if (jModel.getResultCode().intValue() == 1000) {
                    List<ProductBrand> listDatas = null;
                    if (!StringUtils.isEmpty(jModel.getData().toString())) {
                        GsonUtil<ProductBrand> gsonUtil = new GsonUtil<ProductBrand>(ProductBrand.class);
                        listDatas = gsonUtil.analyzeObjects(jModel.getData().toString());
                    }
                    mBrands = listDatas;
                    mFilterListBrand = new ArrayList<>();
                    if (listDatas != null) {
                        for (int i = 0; i < listDatas.size(); i++) {
                            mFilterListBrand.add(listDatas.get(i).getName());
                        }
                    }
                } else {
                    MessageShow(jModel.getError());
                }
            }

            @Override
            public void postError(JsonModel jModel) {
                MessageShow(jModel.getError());
                dismissRoundProcessDialog();
            }
        });
        httpUtil.TransferData_Get(ctx, url);
    }
	@OnClick(R.id.rl_filt_brand)
    void filteBrand() {
        // indexOf compares the label's current text with each name to choose the wheel's start
        // position. No match gives -1.
        int indx = mFilterListBrand.indexOf(txt_filt_brand_name.getText());
        WheelUtil.alertBottomWheelOption(ctx, R.style.Dialog_Bottom_Up, mFilterListBrand, indx, new WheelUtil.OnWheelViewClick() {
            @Override
            public void onClick(View view, int postion) {
                // An empty wheel, when the brand list failed or came back empty, picks nothing.
                if (postion >= mFilterListBrand.size()) return;
                txt_filt_brand_name.setText(mFilterListBrand.get(postion));
                // The same position indexes mBrands, whose order matches the names.
                brand_id=mBrands.get(postion).getId();
            }
        });
    }

    /**
     * Both sort buttons restart at page 1 and send sort_type 1 or 2. Each then colours its own
     * label primary and the other label assist.
     */
    @OnClick(R.id.ll_sort_1)
    void doSort1() {
        page=1;
        sort_type=1;
        doLoadProduct();
        txt_sort1.setTextColor(ContextCompat.getColor(ctx,R.color.colorTextPrimary));
        txt_sort2.setTextColor(ContextCompat.getColor(ctx,R.color.colorTextAssist));
    }

    @OnClick(R.id.ll_sort_2)
    void doSort2() {
        sort_type=2;
        page=1;
        doLoadProduct();
        txt_sort1.setTextColor(ContextCompat.getColor(ctx,R.color.colorTextAssist));
        txt_sort2.setTextColor(ContextCompat.getColor(ctx,R.color.colorTextPrimary));
    }
}
