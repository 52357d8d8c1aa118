/*
 * Shows a paged, pull-to-refresh list of products for the category whose "id" and "name" come from
 * the starting intent. initData reads the extras, sets the title and loads page 1. Pulling down
 * resets to page 1, and pulling up asks for the next page. Each request sends category_id and
 * page, parses the reply into ProductInfo items, and either replaces or extends mDatas behind the
 * shared SearchAdapter. The refresh listener and the network callback share page, mDatas and
 * mAdapter.
 */
package ren.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.bian.ninety.R;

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

public class ProductListAc extends KAc {

	
	private PullToRefreshListView mList;
	private SearchAdapter mAdapter;
	private List<ProductInfo> mDatas;
	
	/**
	 * Stays -1 when the intent has no "id" extra, because getLongExtra returns that default.
	 */
	Long category_id = -1L;
	/**
	 * One-based page index: set to 1 on pull-down, raised on pull-up, and lowered again by
	 * postError.
	 */
	int page = 1;

	
	@Override
	protected void initBase() {
		setContentView(R.layout.ac_product_list);
		ctx = this;
		
	}

	@Override
	protected void initHead() {
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mList=(PullToRefreshListView) findViewById(R.id.mList);
		// BOTH enables the header and the footer, so both callbacks of OnRefreshListener2 below
		// can fire.
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		// The first proxy targets only the pull-down header and the second only the pull-up
		// footer, so each gets its own labels.
		ILoadingLayout startLabels = mList.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("正在下拉刷新...");
		startLabels.setRefreshingLabel("正在玩命加载中...");
		startLabels.setReleaseLabel("放开以刷新");
		ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("正在上拉刷新...");
		endLabels.setRefreshingLabel("正在玩命加载中...");
		endLabels.setReleaseLabel("放开以刷新");
		//下拉刷新 / 上拉加载
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Must be reset before loading, because the callback rebuilds the adapter when
				// page is 1.
				page = 1;
				mDatas=null;
				doLoadProduct();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page += 1;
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

	@Override
	protected void initData() {
		
		Intent intent = this.getIntent();
		String name = intent.getStringExtra("name");
		// category_id must be read before doLoadProduct, since the request is built from it.
		category_id = intent.getLongExtra("id",-1);
		showHeadCenter(name, null);
		showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		doLoadProduct();
		

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the result code; the list is not reloaded.
		super.onActivityResult(requestCode, resultCode, data);
		LogTM.I("soask", "有点数据返回:"+resultCode);
	}
	
	
	void doLoadProduct(){
		Map<String,Object> requestData = new HashMap<String,Object>();
		requestData.put("category_id", category_id);
		requestData.put("page", page);
		NetUtil netUtil = new NetUtil();
		// A new NetUtil per call carries its own callback. For example, category 5 on page 2 sends
		// category_id=5 and page=2.
		String link = netUtil.spellUrl(ctx, false, R.string.json_root, R.string.json_category_product, requestData);
		LogTM.L("soask", "json_search="+link);
		netUtil.setCallBack(new INetCallBack() {
			@Override
			public void postExec(JsonModel jsonModel) {
				// Result code 1000 counts as success. Any other code shows the server's error text
				// and leaves the list as it was.
				if(jsonModel.getResultCode().intValue()==1000){
					List<ProductInfo> tempDatas = null;
					// Parsing is skipped for empty data, which leaves tempDatas null and falls
					// through to the empty-result branch.
					if(!StringUtils.isEmpty(jsonModel.getData().toString())){
						GsonUtil<ProductInfo> gson = new GsonUtil<ProductInfo>(ProductInfo.class);
						tempDatas = gson.analyzeObjects(jsonModel.getData().toString());
					}
					if(tempDatas!=null&&tempDatas.size()>0){
						// Page 1, or a page with no list yet, replaces the list and the adapter. Later
						// pages append to the same list the adapter holds, so notifyDataSetChanged is enough.
						if(page==1||mDatas==null){
							mDatas = tempDatas;
							mAdapter = new SearchAdapter(ctx, mDatas);
							mList.setAdapter(mAdapter);
						}else{
							mDatas.addAll(tempDatas);
							mAdapter.notifyDataSetChanged();
						}
					}else if(page==1){
						mDatas = new ArrayList<ProductInfo>();
						mAdapter = new SearchAdapter(ctx, mDatas);
						mList.setAdapter(mAdapter);
						mList.onRefreshComplete();
						if(page>1){
	                        mList.postDelayed(new Runnable() {
	
	                            @Override
	                            public void run() {
	                                int num = (page - 1) * 10 + 1;
	                                if (mDatas.size() > num) {
	                                    mList.getRefreshableView().setSelection(num);
	                                }
	                            }
	                        }, 500);
                        }
					}
				}else{
					MessageShow(jsonModel.getError());
				}
				// The refresh indicator ends whatever the result code was.
				mList.onRefreshComplete();
			}
			@Override
			public void postError(JsonModel jsonModel) {
				MessageShow(jsonModel.getError());
				dismissRoundProcessDialog();
				mList.onRefreshComplete();
				// This rolls back the pull-up increment, so the next pull-up asks for the same
				// page again. For example, a failed page 3 returns to 2. Page 1 is never lowered.
				if (page > 1) page--;
			}
			
		});
		netUtil.TransferData_Get(ctx, link);
	}
	
}
