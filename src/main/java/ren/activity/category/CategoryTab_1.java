/*
 * Shows a category list beside a product grid that pages through the selected category's products.
 * initData fetches the categories, marks the first one selected and requests page 1 of its
 * products. A CategoryChangedEvent from this tab's list then switches category and reloads from
 * page 1. Pull-down on the grid reloads page 1 and pull-up requests the next page, and these paths
 * share category_id and page with doLoadProduct. Each product reply either replaces the grid or
 * appends to it, and a failed later page steps page back.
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

import java.util.ArrayList;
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

public class CategoryTab_1 extends KFm {

	/**
	 * Root of the inflated layout. initView looks up both lists inside it, so it must be set
	 * before initView runs.
	 */
	private View view;

	private PullToRefreshListView mList_category;
	private PullToRefreshGridView mList_product;
	private ProductCategoryAdapter mAdapter_category;
	private ProductInfoAdapter mAdapter_product;
	/**
	 * Category rows. The first row is marked selected on load, and the event handler checks each
	 * event against this list.
	 */
	private List<ProductCategory> mDatas_category;
	/**
	 * Products shown in the grid and held by mAdapter_product. When this is null, the next
	 * successful reply replaces the grid instead of appending to it.
	 */
	private List<ProductInfo> mDatas_product;

	/**
	 * This is -1 until the category list loads. It then takes the first category's id, and after
	 * that the id from each CategoryChangedEvent from its own category list.
	 */
	Long category_id = -1L;
	/**
	 * 1-based page sent with each product request. It is reset to 1 on pull-down and on a category
	 * change, raised on pull-up, and given back when a later page fails.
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
		// Starts empty, so LoadCategoryChangedEvent has a list to look in even before the category
		// request returns.
		mDatas_category = new ArrayList<>();
		doLoadCategory();
	}

	@Override
	protected void initEvent() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fm_category_tab_1, null);
		// ctx comes from the host activity and is used by every request URL and adapter below.
		ctx = getActivity();
		// Paired with unregister in onDestroy. Without it, the bus keeps a reference to this
		// fragment. A view made again for the same fragment finds it registered already.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		initBase();

		// BOTH turns on pull-down and pull-up, which map to the two OnRefreshListener2 callbacks
		// below.
		mList_product.setMode(PullToRefreshBase.Mode.BOTH);
		// Header labels, shown while pulling down from the top of the grid.
		ILoadingLayout startLabels = mList_product.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("正在下拉刷新...");
		startLabels.setRefreshingLabel("正在玩命加载中...");
		startLabels.setReleaseLabel("放开以刷新");
		// Footer labels, shown while pulling up from the bottom of the grid.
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
				// Raised before the request is sent, so the failure paths in doLoadProduct must
				// step it back.
				page++;
				doLoadProduct();
			}
		});

		return view;
	}

	/**
	 * 分类切换
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void LoadCategoryChangedEvent(CategoryChangedEvent changedEvent) {
		// CategoryTab_2's brand list posts the same event: only a click in this tab's category
		// list, which marks that category selected, changes the category.
		if (!changedEvent.isSelectedIn(mDatas_category)) return;
		// A new adapter over the same list redraws the category rows so the new selection shows.
		mAdapter_category = new ProductCategoryAdapter(ctx, mDatas_category);
		mList_category.setAdapter(mAdapter_category);

		// Clearing the list makes the reply replace the grid with the new category's products
		// rather than append them to the old ones.
		mDatas_product = null;
		category_id = changedEvent.getCategory_id();
		page = 1;
		doLoadProduct();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 获取分类列表、加载第一个分类的产品列表
	 */
	void doLoadCategory() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		NetUtil netUtil = new NetUtil();
		String url = netUtil.spellUrl(ctx, false, R.string.json_root,
				R.string.json_category_cate, hashMap);
		LogTM.L("soask", "json_category_list请求链接=" + url);
		netUtil.setCallBack(new INetCallBack() {

			@Override
			public void postExec(JsonModel jsonModel) {
				// Only result code 1000 is treated as success. Any other code shows the server's
				// error and loads no products.
				if (jsonModel.getResultCode() == 1000) {
					GsonUtil<ProductCategory> gson;
					// On an empty data string the list stays as it was, which is the empty list
					// from initData on first load, so no products are requested.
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
						category_id = mDatas_category.get(0).getId();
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
		// Both values are copied into the URL when it is built, so later changes to page or
		// category_id do not alter a request already sent.
		paramsMap.put("category_id", category_id);
		paramsMap.put("page", page);

		NetUtil netUtil = new NetUtil();
		String url = netUtil.spellUrl(ctx, false, R.string.json_root,
				R.string.json_category_cate_product, paramsMap);
		LogTM.L("soask", "json_category_cate_product请求链接=" + url);
		netUtil.setCallBack(new INetCallBack() {

			@Override
			public void postExec(JsonModel jsonModel) {
				if (jsonModel.getResultCode() == 1000) {
					List<ProductInfo> list = null;
					if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
						GsonUtil<ProductInfo> gson = new GsonUtil<>(
								ProductInfo.class);
						list = gson
								.analyzeObjects(jsonModel.getData().toString());
					}

					// A null list leaves the grid untouched; the pull ends and its page is given back.
					if (list != null) {
						// Page 1, or a list cleared by a category change, gets a fresh adapter.
						// Later pages are appended in place so rows already shown keep their
						// positions.
						if (page == 1 || mDatas_product == null) {
							mDatas_product = list;
							mAdapter_product = new ProductInfoAdapter(ctx,
									mDatas_product);
							mList_product.setAdapter(mAdapter_product);
						} else {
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
									// page is read when the Runnable runs, 500 ms later. For page
									// 3, lv is (3-1)*10+1 = 21, and the grid jumps to position 21
									// only if more than 21 products are loaded.
									int lv = (page - 1) * 10 + 1;
									if (mDatas_product != null && mDatas_product.size() > lv) {
										mList_product.getRefreshableView()
												.setSelection(lv);
									}
								}
							}, 500);
						}
					} else {
						// Hands back the page a pull-up added, so the next pull-up asks for it
						// again. Page 1 never drops below 1.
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
				// Same rollback for a failed request, so the pull indicator does not stay open.
				if (page > 1) page--;
				mList_product.onRefreshComplete();
				dismissRoundProcessDialog();
			}
		});
		netUtil.TransferData_Get(ctx, url);
	}

}
