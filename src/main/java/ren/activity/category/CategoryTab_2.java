/*
 * Shows a brand list beside a product grid that pages through the selected brand's products.
 * Brands are fetched by doLoadCategory, and products by doLoadProduct. Once the brands load, the
 * first is marked selected and its page 1 requested. A CategoryChangedEvent that this tab's brand
 * list has selected sets brand_id and reloads from page 1. Pull-down reloads page 1 and pull-up
 * asks for the next page, both through doLoadProduct using the shared brand_id and page. Replies
 * replace the grid on page 1 and append after that, and a failed later page gives back the page a
 * pull-up added.
 */
package ren.activity.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.bian.ninety.R;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.adapter.ProductCategoryAdapter;
import ren.adapter.ProductInfoAdapter;
import ren.app.KFm;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.event.CategoryChangedEvent;
import ren.icallBack.INetCallBack;
import ren.model.JsonModel;
import ren.model.ProductCategory;
import ren.model.ProductInfo;

public class CategoryTab_2 extends KFm {

	/**
	 * Root of the inflated layout. initView looks up both lists inside it, so it must be set
	 * first.
	 */
	private View view;

	private PullToRefreshListView mList_category;
	private PullToRefreshGridView mList_product;
	private ProductCategoryAdapter mAdapter_category;
	private ProductInfoAdapter mAdapter_product;
	/**
	 * Brand rows. This stays null until a brand reply parses, because initData does not create it.
	 */
	private List<ProductCategory> mDatas_category;
	/**
	 * Products shown in the grid. When this is null, the next successful reply replaces the grid
	 * instead of appending to it.
	 */
	private List<ProductInfo> mDatas_product;

	/**
	 * This is -1 until the brand list loads. It then takes the first brand's id, and after that
	 * the id carried by each CategoryChangedEvent from its own brand list.
	 */
	Long brand_id = -1L;

	/**
	 * 1-based page sent with brand_id. It is reset on pull-down and on a brand change, raised on
	 * pull-up, and given back when a later page fails.
	 */
	int page = 1;

	@Override
	protected void initView() {
		mList_category = (PullToRefreshListView) view
				.findViewById(R.id.list_category);
		mList_product = (PullToRefreshGridView) view
				.findViewById(R.id.list_product);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// Brands load first, and the first product request waits for the first brand's id.
		doLoadCategory();
	}

	@Override
	protected void initEvent() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fm_category_tab_2, null);
		// ctx comes from the host activity and is used by every request URL and adapter below.
		ctx = getActivity();
		// Registered here and unregistered in onDestroy. The two calls must stay paired; a view
		// made again for the same fragment finds it registered already.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		initBase();

		// BOTH turns on pull-down and pull-up, which map to the two OnRefreshListener2 callbacks
		// below.
		mList_product.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = mList_product.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("正在下拉刷新...");
		startLabels.setRefreshingLabel("正在玩命加载中...");
		startLabels.setReleaseLabel("放开以刷新");
		ILoadingLayout endLabels = mList_product.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("正在上拉刷新...");
		endLabels.setRefreshingLabel("正在玩命加载中...");
		endLabels.setReleaseLabel("放开以刷新");
		mList_product.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				page = 1;
				doLoadProduct();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Raised before the request is sent, so the failure paths in doLoadProduct step it
				// back.
				page++;
				doLoadProduct();
			}
		});
		return view;
	}

	/**
	 * 品牌切换
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void LoadCategoryChangedEvent(CategoryChangedEvent changedEvent) {
		// Every registered subscriber of CategoryChangedEvent receives it, also from CategoryTab_1's
		// category list. Only a click in this tab's brand list, which marks that brand selected,
		// changes the brand; before the brand list loads there is none.
		if (mAdapter_category == null || !changedEvent.isSelectedIn(mDatas_category)) return;
		// The selection is stored in mDatas_category itself, so refreshing the existing adapter is
		// enough to redraw the rows.
		mAdapter_category.notifyDataSetChanged();

		// Clearing the list makes the reply replace the grid rather than append the new brand's
		// products to the old ones.
		mDatas_product = null;
		brand_id = changedEvent.getCategory_id();
		page = 1;
		doLoadProduct();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	void doLoadCategory() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		NetUtil netUtil = new NetUtil();
		String url = netUtil.spellUrl(ctx, false, R.string.json_root,
				R.string.json_category_brand, hashMap);
		LogTM.L("soask", "json_category_list请求链接=" + url);
		netUtil.setCallBack(new INetCallBack() {

			@Override
			public void postExec(JsonModel jsonModel) {
				// Only result code 1000 is treated as success. Any other code shows the server's
				// error.
				if (jsonModel.getResultCode() == 1000) {
					GsonUtil<ProductCategory> gson;
					// On first load, an empty data string leaves mDatas_category null, so no
					// adapter is built and brand events stay ignored.
					if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
						gson = new GsonUtil<>(ProductCategory.class);
						mDatas_category = gson.analyzeObjects(jsonModel
								.getData().toString());
					}

					if (mDatas_category != null && !mDatas_category.isEmpty()) {
						// 默认选中第一个分类
						mDatas_category.get(0).setSelected(1);
						mAdapter_category = new ProductCategoryAdapter(ctx,
								mDatas_category);
						mList_category.setAdapter(mAdapter_category);

						//加载第一个分类的产品
						brand_id = mDatas_category.get(0).getId();
						doLoadProduct();
					}
				} else {
					MessageShow(jsonModel.getError());
				}
			}

			@Override
			public void postError(JsonModel jsonModel) {
				MessageShow(jsonModel.getError());
				dismissRoundProcessDialog();
			}
		});
		// Sends the GET request, and the callback set above handles the reply.
		netUtil.TransferData_Get(ctx, url);
	}

	void doLoadProduct() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Sent under the key brand_id, to a different endpoint from the category tab.
		paramsMap.put("brand_id", brand_id);
		paramsMap.put("page", page);
		NetUtil netUtil = new NetUtil();
		String url = netUtil.spellUrl(ctx, false, R.string.json_root,
				R.string.json_category_brand_product, paramsMap);
		LogTM.L("soask", "json_category_brand_product=" + url);
		netUtil.setCallBack(new INetCallBack() {

			@Override
			public void postExec(JsonModel jsonModel) {
				if (jsonModel.getResultCode() == 1000) {
					List<ProductInfo> list = null;
					// Any parse exception is swallowed and leaves list null, so the grid keeps its
					// current contents; the pull ends and its page is given back.
					try {
						if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
							GsonUtil<ProductInfo> gson = new GsonUtil<>(
									ProductInfo.class);
							list = gson.analyzeObjects(jsonModel.getData()
									.toString());
						}
					} catch (Exception e) {
					}

					if (list != null) {
						// Page 1, or a list cleared by a brand change, gets a fresh adapter. Later
						// pages are appended and the existing adapter is notified.
						if(page == 1 || mDatas_product == null){
							mDatas_product = list;
							mAdapter_product = new ProductInfoAdapter(ctx,
									mDatas_product);
							mList_product.setAdapter(mAdapter_product);
						}else{
							mDatas_product.addAll(list);
							mAdapter_product.notifyDataSetChanged();
						}

						// Ends the pull indicator for a successful reply.
						mList_product.onRefreshComplete();

						// 上拉加载完成后，自动下移
						// 但点击一个分类时，会自动调到第一行
						if (page > 1) {
							mList_product.postDelayed(new Runnable() {
								@Override
								public void run() {
									// For page 2, lv is (2-1)*10+1 = 11. The grid jumps to
									// position 11 only if more than 11 products are loaded, using
									// page as it stands when this runs.
									int lv = (page - 1) * 10 + 1;
									if (mDatas_product != null && mDatas_product.size() > lv) {
										mList_product.getRefreshableView()
												.setSelection(lv);
									}
								}
							}, 500);
						}
					} else {
						// Hands back the page a pull-up added. Page 1 never drops below 1.
						if (page > 1) page--;
						mList_product.onRefreshComplete();
					}
				} else {
					MessageShow(jsonModel.getError());
					// Same rollback as above, for a non-1000 result code.
					if (page > 1) page--;
					mList_product.onRefreshComplete();
				}
			}

			@Override
			public void postError(JsonModel jsonModel) {
				MessageShow(jsonModel.getError());
				// Same rollback for a failed request, then the pull indicator is closed.
				if (page > 1) page--;
				mList_product.onRefreshComplete();
				dismissRoundProcessDialog();
			}
		});
		netUtil.TransferData_Get(ctx, url);
	}

}
