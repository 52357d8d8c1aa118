/*
 * Shows the sample products as a paged, pull-to-refresh list with a fixed title. A placeholder
 * image is shown when no items are loaded. Pulling down restarts from page 1, and pulling up asks
 * for the next page. Each reply is parsed into ProductInfo items that replace or extend mDatas
 * behind the shared SearchAdapter, and the placeholder's visibility is then set from the list
 * size. The refresh listener and the network callback share page, mDatas and mAdapter.
 */
package ren.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class SampleProductListAc extends KAc {

	
	private PullToRefreshListView mList;
	private SearchAdapter mAdapter;
	private List<ProductInfo> mDatas;
	/**
	 * Filled by ButterKnife.bind in initBase, and shown or hidden after each successful reply.
	 */
	@BindView(R.id.img_null)
	ImageView img_null;
	
	/**
	 * One-based page number sent with each request; postError lowers it after a failed pull-up.
	 */
	int page = 1;

	
	@Override
	protected void initBase() {
		setContentView(R.layout.ac_sample_product_list);
		ctx = this;
		// bind must follow setContentView, because it looks the views up in the layout that was
		// just set.
		ButterKnife.bind(this);
	}

	@Override
	protected void initHead() {
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mList=(PullToRefreshListView) findViewById(R.id.mList);
		mList.setMode(PullToRefreshBase.Mode.BOTH);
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
				// With page at 1 and mDatas null, the callback installs a new adapter instead of
				// appending to the old list.
				page = 1;
				mDatas=null;
				doLoadProduct();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is raised before the request is sent. If the request fails, postError
				// undoes this, so a retry asks for the same page.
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
		
		showHeadCenter("样品", null);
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
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs the returned result code; nothing is reloaded.
		LogTM.I("soask", "有点数据返回:"+resultCode);
	}
	
	
	void doLoadProduct(){
		Map<String,Object> requestData = new HashMap<String,Object>();
		requestData.put("page", page);
		NetUtil netUtil = new NetUtil();
		// Only the page number is sent. For example, the third pull-up after the first load asks
		// for page 4.
		String link = netUtil.spellUrl(ctx, false, R.string.json_root, R.string.json_sample_product, requestData);
		LogTM.L("soask", "json_sample_product="+link);
		netUtil.setCallBack(new INetCallBack() {
			@Override
			public void postExec(JsonModel jsonModel) {
				// Code 1000 counts as success. Any other code shows the server's error text and
				// keeps the current items.
				if(jsonModel.getResultCode().intValue()==1000){
					List<ProductInfo> tempDatas = null;
					if(!StringUtils.isEmpty(jsonModel.getData().toString())){
						GsonUtil<ProductInfo> gson = new GsonUtil<ProductInfo>(ProductInfo.class);
						tempDatas = gson.analyzeObjects(jsonModel.getData().toString());
					}
					if(tempDatas!=null&&tempDatas.size()>0){
						// Page 1, or a page with no list yet, replaces the list and the adapter. Later
						// pages append to the list the adapter already holds.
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
				// A null list counts as empty, as well as a list with no items. For example, a
				// pull-down answered with a non-1000 code leaves mDatas null and shows the
				// placeholder.
				if(mDatas != null && mDatas.size() != 0){
					img_null.setVisibility(View.GONE);
				}else{
					img_null.setVisibility(View.VISIBLE);
				}
				mList.onRefreshComplete();
			}
			@Override
			public void postError(JsonModel jsonModel) {
				MessageShow(jsonModel.getError());
				dismissRoundProcessDialog();
				mList.onRefreshComplete();
				// Page 1 stays at 1; later pages step back one so they can be asked for again. The
				// placeholder is not changed on this path.
				if (page > 1) page--;
			}
			
		});
		netUtil.TransferData_Get(ctx, link);
	}
	
}
