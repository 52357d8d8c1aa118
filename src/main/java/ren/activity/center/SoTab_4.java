/*
 * Shows the CenterSo records for status 3 in a pull-to-refresh ListView, fetched page by page.
 * initData loads page 1; a pull-down or a SoStatusUpEvent reloads page 1 with mDatas cleared; a
 * pull-up advances page first. Each of these goes through doLoadData, whose callback builds a new
 * adapter when the list is empty and otherwise appends to mDatas. The page and mDatas fields are
 * shared by the listeners and the asynchronous callbacks, and the URL uses page as it stands when
 * doLoadData runs.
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

public class SoTab_4 extends KFm {

	private PullToRefreshListView mList;
	private CenterSoAdapter mAdapter;
	private List<CenterSo> mDatas;
	private View view;
	int page = 1;

	/**
	 * MAIN mode makes EventBus deliver this on the UI thread, so the reload can touch the list
	 * views. Nulling mDatas makes the next successful response replace the list and adapter
	 * instead of appending.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(SoStatusUpEvent event) {
		page = 1;
		mDatas = null;
		doLoadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fm_center_so_tab_4, null);
		ctx = getActivity();
		// The check avoids a second register when the view is created again for the same instance,
		// which EventBus rejects with an exception.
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
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = mList.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("正在下拉刷新...");
		startLabels.setRefreshingLabel("正在玩命加载中...");
		startLabels.setReleaseLabel("放开以刷新");
		ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("正在上拉刷新...");
		endLabels.setRefreshingLabel("正在玩命加载中...");
		endLabels.setReleaseLabel("放开以刷新");
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 刷新 设置为第一   清楚数据，刷新第一页
				page = 1;
				mDatas = null;
				doLoadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				doLoadData();
			}
		});
	}

	@Override
	protected void initData() {
		doLoadData();
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initListener() {

	}

	void doLoadData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Status is fixed per tab. It and page become query parameters of the URL built from the
		// two string resources.
		params.put("status", 3);
		params.put("page", page);
		NetUtil netUtil = new NetUtil();
		String url = netUtil.spellUrl(ctx, true, R.string.json_root,
				R.string.json_center_so_list, params);
		LogTM.L("soask", "json_center_so_list=" + url);
		netUtil.setCallBack(new INetCallBack() {

			@Override
			public void postExec(JsonModel result) {
				if (result.getResultCode() == 1000) {
					List<CenterSo> orders = null;
					// An empty data string leaves orders null and the list unchanged; only the
					// refresh is completed.
					if (!StringUtils.isEmpty(result.getData().toString())) {
						orders = new GsonUtil<CenterSo>(CenterSo.class)
								.analyzeObjects(result.getData().toString());
					}
					if (orders != null) {
						// A null or empty list means a first load or a reset, so the parsed page
						// becomes mDatas under a fresh adapter. Otherwise the page is appended in
						// place.
						if (mDatas == null || mDatas.size() == 0) {
							mDatas = orders;
							mAdapter = new CenterSoAdapter(ctx, mDatas);
							mList.setAdapter(mAdapter);
							mList.onRefreshComplete();
						} else {
							mDatas.addAll(orders);
							mAdapter.notifyDataSetChanged();
							mList.onRefreshComplete();
							if(page > 1){
								// After 500 ms the list jumps to the first row of the new page,
								// reading page when the Runnable runs. For page 3, position is
								// (3-1)*10+1 = 21, and the jump happens only when mDatas holds
								// more than 21 rows.
								mList.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										int position = (page-1 )*10 + 1;
										if(mDatas.size() >  position  ){
											mList.getRefreshableView().setSelection( position);
										}
									}
								}, 500);
							}
						}
					} else {
						mList.onRefreshComplete();
					}
				} else {
					MessageShow(result.getError());
					mList.onRefreshComplete();
				}
			}

			@Override
			public void postError(JsonModel error) {
				MessageShow(error.getError());
				dismissRoundProcessDialog();
				mList.onRefreshComplete();
				// Rolling back makes the next pull-up request the same page that just failed. Page
				// 1 is never lowered.
				if (page > 1) page--;
			}

		});
		netUtil.TransferData_Get(ctx, url);
	}
}
