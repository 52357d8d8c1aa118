/*
 * Builds a home-screen fragment that fills itself from six GET requests started by initData: a
 * banner carousel, recommended categories, up to three nearby shops, up to three local products, a
 * floor list and a recommended product grid. Each request gets its own NetUtil and callback. On
 * result code 1000 the data string is parsed with GsonUtil into a list, which is stored in a field
 * or bound to an adapter; any other code or an error shows the server's message. Click handlers on
 * the shop and local-product slots read the stored lists, and the banner's item listener reads
 * banners, to open shop, product or area screens.
 */
package ren.activity.root;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ren.activity.product.AreaProductListSimpleAc;
import ren.activity.product.LocalShopProductListAc;
import ren.activity.product.ProductDetailAc;
import ren.adapter.IndexFloorAdapter;
import ren.adapter.RecommendCategoryAdapter;
import ren.adapter.RecommendProductAdapter;
import ren.app.KApp;
import ren.app.KFm;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.icallBack.INetCallBack;
import ren.model.Banner;
import ren.model.IndexFloor;
import ren.model.JsonModel;
import ren.model.RecommendCategory;
import ren.model.RecommendLbs;
import ren.model.RecommendLocal;
import ren.model.RecommendProduct;
import ren.view.MyGridView;
import ren.view.MyListView;
import ren.view.NetImageHolderView;

/**
 * 主页面栏目页面1
 * 
 */
public class MainTab_1 extends KFm {
	/**
	 * Root inflated in onCreateView; initView looks up the widgets that are not bound by
	 * annotation from it.
	 */
	private View view;
	private MyGridView mList_procuct;
	private MyGridView mList_category;
	private RecommendProductAdapter mAdapter_product;
	private RecommendCategoryAdapter mAdapter_category;
	private List<RecommendProduct> mDatas_product;
	private List<RecommendCategory> mDatas_category;
	private ScrollView mScrollView;// 用来控制页面滚动
	private TextView txt_tel;
	@BindView(R.id.img_area_p1)
	ImageView img_area_p1;
	@BindView(R.id.img_area_p2)
	ImageView img_area_p2;
	@BindView(R.id.img_area_p3)
	ImageView img_area_p3;
	@BindView(R.id.img_local_p1)
	ImageView img_local_p1;
	@BindView(R.id.img_local_p2)
	ImageView img_local_p2;
	@BindView(R.id.img_local_p3)
	ImageView img_local_p3;
	@BindView(R.id.txt_area_p1)
	TextView txt_area_p1;
	@BindView(R.id.txt_area_p2)
	TextView txt_area_p2;
	@BindView(R.id.txt_area_p3)
	TextView txt_area_p3;
	@BindView(R.id.txt_local_p1)
	TextView txt_local_p1;
	@BindView(R.id.txt_local_p2)
	TextView txt_local_p2;
	@BindView(R.id.txt_local_p3)
	TextView txt_local_p3;
	@BindView(R.id.rl_shop1)
	RelativeLayout rl_shop1;
	@BindView(R.id.rl_shop2)
	RelativeLayout rl_shop2;
	@BindView(R.id.rl_shop3)
	RelativeLayout rl_shop3;
	@BindView(R.id.rl_local_p1)
	RelativeLayout rl_local_p1;
	@BindView(R.id.rl_local_p2)
	RelativeLayout rl_local_p2;
	@BindView(R.id.rl_local_p3)
	RelativeLayout rl_local_p3;
	@BindView(R.id.mFloorList)
	MyListView mFloorList;
	private IndexFloorAdapter mAdapter;
	private List<IndexFloor> mDatas;

	private boolean add;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout attributes that depend on the container are not
		// applied to the root.
		view = inflater.inflate(R.layout.fm_main_tab_1, null);
		ctx = getActivity();
		// Binding must follow inflation: it fills every @BindView field from this view, and the
		// network callbacks and click handlers below write to and read from those fields.
		ButterKnife.bind(this, view);
		initBase();
		return view;
	}

	@Override
	protected void initView() {
		// initView must run before bindPhoto, which resizes this carousel and sets its pages.
		convenientBanner = (ConvenientBanner) view
				.findViewById(R.id.convenientBanner);

		mList_procuct = (MyGridView) view
				.findViewById(R.id.list_recommend_product);
		mList_category = (MyGridView) view
				.findViewById(R.id.list_recommend_category);
		mScrollView = (ScrollView) view.findViewById(R.id.mScrollView);
		txt_tel = (TextView) view.findViewById(R.id.txt_tel);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// Resets the scroll position before the requests start; doLoadRecommendLocal scrolls to
		// the top again once its reply arrives.
		mScrollView.smoothScrollTo(0, 0);
		// The six loads run independently, and none of them reads data that another one loads.
		doLoadBanner();
		doLoadRecommendCategory();
		doLoadRecommendLbs();
		doLoadRecommendLocal();
		doLoadRecommendFloor();
		doLoadProduct();

	}

	@Override
	protected void initEvent() {

	}

	/**
	 * 加载推荐类别
	 */
	void doLoadRecommendCategory() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		NetUtil netUtil = new NetUtil();
		String url = netUtil.spellUrl(ctx, false, R.string.json_root,
				R.string.json_recommend_category, params);
		LogTM.L("soask", "json_recommend_category=" + url);
		netUtil.setCallBack(new INetCallBack() {
			@Override
			public void postExec(JsonModel jsonModel) {
				// 1000 is the only result code treated as success here. With an empty data string,
				// mDatas_category keeps whatever it held before, and the grid is rebound whenever
				// that field is non-null.
				if (jsonModel.getResultCode() == 1000) {
					if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
						GsonUtil<RecommendCategory> objectJson = new GsonUtil<RecommendCategory>(
								RecommendCategory.class);
						mDatas_category = objectJson.analyzeObjects(jsonModel
								.getData().toString());
					}
					if (mDatas_category != null) {
						mAdapter_category = new RecommendCategoryAdapter(ctx,
								mDatas_category);
						mList_category.setAdapter(mAdapter_category);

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
		// The request starts only after the callback is set, so postExec and postError are already
		// in place.
		netUtil.TransferData_Get(ctx, url);
	}

	/*
	 * 图片轮播功能
	 */
	private ConvenientBanner convenientBanner;//顶部广告栏控件  
	/**
	 * bindPhoto clears and refills this list from banners, so its order matches banners and a
	 * clicked carousel position indexes both.
	 */
	private List<String> netImages = new ArrayList<>();//网络图片地址列表
	/**
	 * Kept as a field because the carousel's click listener reads it by position long after
	 * loading.
	 */
	List<Banner> banners = null;//广告对象列表
 
	void doLoadBanner() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		NetUtil netUtil = new NetUtil();
		String url = netUtil.spellUrl(ctx, false, R.string.json_root,
				R.string.json_banner_list, params);
		LogTM.L("soask", "banner请求链接=" + url);

		netUtil.setCallBack(new INetCallBack() {
			@Override
			public void postExec(JsonModel jsonModel) {
				if (jsonModel.getResultCode() == 1000) {
					if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
						GsonUtil<Banner> objectJson = new GsonUtil<Banner>(Banner.class);
						banners = objectJson.analyzeObjects(jsonModel.getData()
								.toString());
					}
					// bindPhoto runs only with a parsed list; each call resizes the carousel and
					// replaces its pages.
					if (banners != null) {
						bindPhoto();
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
		netUtil.TransferData_Get(ctx, url);
	}

	/**
	 * 获取周边超市
	 */
	List<RecommendLbs> recommendLbs = null;

	void doLoadRecommendLbs() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		NetUtil netUtil = new NetUtil();
		String url = netUtil.spellUrl(ctx, false, R.string.json_root,
				R.string.json_recommend_lbs, params);
		LogTM.L("soask", "json_recommend_lbs请求链接=" + url);

		netUtil.setCallBack(new INetCallBack() {
			@Override
			public void postExec(JsonModel jsonModel) {
				if (jsonModel.getResultCode() == 1000) {
					if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
						GsonUtil<RecommendLbs> objectJson = new GsonUtil<RecommendLbs>(
								RecommendLbs.class);
						recommendLbs = objectJson.analyzeObjects(jsonModel
								.getData().toString());
					}
					if (recommendLbs != null) {
						// A slot is filled only if the list reaches it, so fewer than three
						// entries leave the later slots as laid out. The shop click handlers check
						// the same indexes.
						if (recommendLbs.size() > 0) {
							Glide.with(ctx).load(recommendLbs.get(0).getImg())
									.into(img_area_p1);
							txt_area_p1.setText(recommendLbs.get(0).getName());
						}
						if (recommendLbs.size() > 1) {
							Glide.with(ctx).load(recommendLbs.get(1).getImg())
									.into(img_area_p2);
							txt_area_p2.setText(recommendLbs.get(1).getName());
						}
						if (recommendLbs.size() > 2) {
							Glide.with(ctx).load(recommendLbs.get(2).getImg())
									.into(img_area_p3);
							txt_area_p3.setText(recommendLbs.get(2).getName());
						}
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
		netUtil.TransferData_Get(ctx, url);
	}


	/**
	 * 附近便民接口
	 */
	List<RecommendLocal> localList = null;
	/**
	 * Written by doLoadRecommendLocal and read by the three local-product click handlers; null
	 * until a successful load parses data.
	 */
	List<RecommendLocal> recommendLocal = null;

	void doLoadRecommendLocal() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		NetUtil netUtil = new NetUtil();
		String url = netUtil.spellUrl(ctx, false, R.string.json_root,
				R.string.json_recommend_local, params);
		LogTM.L("soask", "json_recommend_local请求链接=" + url);

		netUtil.setCallBack(new INetCallBack() {
			@Override
			public void postExec(JsonModel jsonModel) {
				if (jsonModel.getResultCode() == 1000) {
					if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
						GsonUtil<RecommendLocal> objectJson = new GsonUtil<RecommendLocal>(
								RecommendLocal.class);
						recommendLocal = objectJson.analyzeObjects(jsonModel
								.getData().toString());
					}
					if (recommendLocal != null) {
						// As with the shops, a slot is filled only when the list reaches its
						// index, and the matching click handler checks the same size.
						if(recommendLocal.size() > 0){
						Glide.with(ctx).load(recommendLocal.get(0).getImg())
								.into(img_local_p1);
						txt_local_p1.setText(recommendLocal.get(0).getName());
						}
						if(recommendLocal.size() > 1){
						Glide.with(ctx).load(recommendLocal.get(1).getImg())
								.into(img_local_p2);
						txt_local_p2.setText(recommendLocal.get(1).getName());
						}
						if(recommendLocal.size() > 2){
						Glide.with(ctx).load(recommendLocal.get(2).getImg())
								.into(img_local_p3);
						txt_local_p3.setText(recommendLocal.get(2).getName());
						}
					}
					// Runs on every 1000 result, even when nothing was parsed, returning the page
					// to the top after the slots are filled.
					mScrollView.fullScroll(ScrollView.FOCUS_UP);// 滚动到最上面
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
		netUtil.TransferData_Get(ctx, url);
	}

	void doLoadRecommendFloor() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only the first page of floors is requested, and a reply replaces the adapter rather than
		// adding to it.
		params.put("page", 1);
		NetUtil netUtil = new NetUtil();
		String url = netUtil.spellUrl(ctx, true, R.string.json_root,
				R.string.json_recommend_floor, params);
		LogTM.L("soask", "json_recommend_floor=" + url);
		netUtil.setCallBack(new INetCallBack() {
			@Override
			public void postExec(JsonModel jsonModel) {
				if (jsonModel.getResultCode() == 1000) {
					// 成功
					List<IndexFloor> datas = null;
					if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
						GsonUtil<IndexFloor> objectJson = new GsonUtil<IndexFloor>(IndexFloor.class);
						datas = objectJson.analyzeObjects(jsonModel.getData()
								.toString());

					}

					if (datas != null) {
						mDatas = datas;
						mAdapter = new IndexFloorAdapter(ctx, mDatas);
						mFloorList.setAdapter(mAdapter);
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
		netUtil.TransferData_Get(ctx, url);
	}

	/**
	 * 获取猜你喜欢
	 */
	void doLoadProduct() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		NetUtil netUtil = new NetUtil();
		String url = netUtil.spellUrl(ctx, false, R.string.json_root,
				R.string.json_recommend_product, params);
		LogTM.L("soask", "Product请求链接=" + url);

		netUtil.setCallBack(new INetCallBack() {
			@Override
			public void postExec(JsonModel jsonModel) {
				if (jsonModel.getResultCode() == 1000) {
					// Kept local, so the grid keeps its old adapter when nothing is parsed.
					List<RecommendProduct> datas = null;
					if (!StringUtils.isEmpty(jsonModel.getData().toString())) {
						GsonUtil<RecommendProduct> objectJson = new GsonUtil<RecommendProduct>(
								RecommendProduct.class);
						datas = objectJson.analyzeObjects(jsonModel.getData()
								.toString());
					}
					if (datas != null) {
						mAdapter_product = new RecommendProductAdapter(ctx,
								datas);
						mList_procuct.setAdapter(mAdapter_product);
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
		netUtil.TransferData_Get(ctx, url);
	}

	/**
	 * 绑定轮播图片，
	 * 动态设置轮播控件大小
	 */
	void bindPhoto() {
		int width = KApp.screenWidth;
		// Integer division runs before the multiply, so the width is truncated to a multiple of 25
		// first: 1080 px gives 1080 / 25 = 43, times 10 = 430 px, not 432.
		int height = width / 25 * 10;// 海报宽为25,高为10
		ViewGroup.LayoutParams params = convenientBanner.getLayoutParams();
		params.height = height;
		// Only the height comes from the screen width; the width is set to fill the parent.
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		convenientBanner.setLayoutParams(params);
		// Cleared first so a reload replaces the pages instead of adding to them.
		netImages.clear();

		for (int i = 0; i < banners.size(); i++) {//轮播图片的数量
			netImages.add(banners.get(i).getImg());// 嵌入图片
		}
		convenientBanner
				.setPages(
						new CBViewHolderCreator() {//接口华，创建holder：NetImageHolderView
							@Override
							public Holder createHolder(View itemView) {
								// Each page holder is built from the item_banner_image layout and
								// given the fragment's context.
								return new NetImageHolderView(itemView, ctx);
							}

							@Override
							public int getLayoutId() {
								return R.layout.item_banner_image;//Java传入布局文件R.layout.item_banner_image.xml
							}
						}, netImages)
				// 设置两个点图片作为翻页指示器
				.setPageIndicator(
						new int[] { R.mipmap.ic_dot_s,
								R.mipmap.ic_dot_selected_s })// Java传入图片
				.setPageIndicatorAlign(
						ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)// 居中
																				// 图片点相对位置
				.setPointViewVisible(true)// 强制显示指示器
				.startTurning()// 开始自动翻页
				// 设置item被点击后的响应事件
				.setOnItemClickListener(new OnItemClickListener() {//点击广告动作
							@Override
							public void onItemClick(int position) {
								// position indexes banners directly, which holds because netImages
								// was built from banners in the same order.
								Banner banner = banners.get(position);
								// Only a banner whose ref id is set and positive opens a product
								// detail; a tap on any other banner does nothing.
								if (banner.getRef_id() != null
										&& banner.getRef_id() > 0) {//获取到当前广告图片ID
									Intent intent = new Intent(ctx,
											ProductDetailAc.class);
									intent.putExtra("id", banner.getRef_id());//传递当前ID
									ctx.startActivity(intent);
								}
							}
						});
	}

	/**
	 * 拨打电话
	 */
	void tel() {
		// ACTION_CALL places the call at once instead of opening the dialer, and Android requires
		// the CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:4000000000");
		intent.setData(data);
		startActivity(intent);
	}

	/**
	 * 每个超市
	 */

	@OnClick(R.id.rl_shop1)
	public void doShop1() {
		// A slot with no shop, or a tap before the list loaded, does nothing. rl_shop2 and
		// rl_shop3 need two and three entries.
		if (recommendLbs == null || recommendLbs.size() < 1) return;
		// Passes the shop's id and name; the local-product handlers below pass only an id.
		Intent intent = new Intent(ctx, LocalShopProductListAc.class);
		intent.putExtra("id", recommendLbs.get(0).getId());
		intent.putExtra("name", recommendLbs.get(0).getName());
		startActivity(intent);
	}

	@OnClick(R.id.rl_shop2)
	public void doShop2() {
		if (recommendLbs == null || recommendLbs.size() < 2) return;
		Intent intent = new Intent(ctx, LocalShopProductListAc.class);
		intent.putExtra("id", recommendLbs.get(1).getId());
		intent.putExtra("name", recommendLbs.get(1).getName());
		startActivity(intent);
	}

	@OnClick(R.id.rl_shop3)
	public void doShop3() {
		if (recommendLbs == null || recommendLbs.size() < 3) return;
		Intent intent = new Intent(ctx, LocalShopProductListAc.class);
		intent.putExtra("id", recommendLbs.get(2).getId());
		intent.putExtra("name", recommendLbs.get(2).getName());
		startActivity(intent);
	}

	// 本地商品
	@OnClick(R.id.rl_local_p1)
	public void doLocalProduct1() {
		// A slot with no product, or a tap before the list loaded, does nothing. The second and
		// third handlers need two and three entries.
		if (recommendLocal == null || recommendLocal.size() < 1) return;
		Intent intent = new Intent(ctx, ProductDetailAc.class);
		intent.putExtra("id", recommendLocal.get(0).getId());
		startActivity(intent);
	}

	@OnClick(R.id.rl_local_p2)
	public void doLocalProduct2() {
		if (recommendLocal == null || recommendLocal.size() < 2) return;
		Intent intent = new Intent(ctx, ProductDetailAc.class);
		intent.putExtra("id", recommendLocal.get(1).getId());
		startActivity(intent);
	}

	@OnClick(R.id.rl_local_p3)
	public void doLocalProduct3() {
		if (recommendLocal == null || recommendLocal.size() < 3) return;
		Intent intent = new Intent(ctx, ProductDetailAc.class);
		intent.putExtra("id", recommendLocal.get(2).getId());
		startActivity(intent);
	}

	@OnClick(R.id.rl_local)
	public void AreaProductListSimple() {
		// Opens the area product list with no extras, so this tap works before any data has
		// loaded.
		Intent intent = new Intent(ctx, AreaProductListSimpleAc.class);
		startActivity(intent);
	}
}
