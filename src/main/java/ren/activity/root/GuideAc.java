/*
 * Shows a three-page swipe guide with a row of gray dots and a red dot that slides along them in
 * step with the pager. Tapping the image on the last page stores a First record with flag 1 and
 * opens LoginAc. initData checks for that stored record, so once it exists the user goes straight
 * to LoginAc. initView builds the pages and the list that initListener and setData use later.
 * setData's layout callback measures the dot spacing that onPageScrolled reads.
 */
package ren.activity.root;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.bian.ninety.R;

import java.util.ArrayList;
import java.util.List;

import ren.activity.user.LoginAc;
import ren.app.KAc;
import ren.data.FirstDM;
import ren.model.First;

/**
 * 引导页面。
 */
public class GuideAc extends KAc {
	private ViewPager viewPager;
	private List<View> viewList;
	private View view1;
	private View view2;
	private View view3;
	private LinearLayout llPointView;
	private View pointRed;
	/**
	 * Pixel distance between the left edges of two neighbouring dots, set once after layout; it
	 * stays 0 until then, so a scroll before that sets the red dot's margin to 0.
	 */
	private int mPointWidth;

	@Override
	protected void initBase() {
		setContentView(R.layout.ac_guide);
		// ctx is what the click handler and initData use to build their intents.
		ctx = this;
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		viewPager = (ViewPager) findViewById(R.id.vp_test);
		view1 = View.inflate(this, R.layout.layout_guide1, null);
		view2 = View.inflate(this, R.layout.layout_guide2, null);
		view3 = View.inflate(this, R.layout.layout_guide3, null);
		pointRed = findViewById(R.id.point_red);
		llPointView = (LinearLayout) findViewById(R.id.ll_point_view);

		// 初始容器
		viewList = new ArrayList<View>();// 准备数据源
		// The list order is the page order: the adapter indexes it by position, setData adds one
		// dot per entry, and view3 is the page whose image ends the guide.
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);

		// 设置适配器
		MyPagerAdapter adapter = new MyPagerAdapter();
		viewPager.setAdapter(adapter);
		
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void initListener() {

		// view3 was inflated with no parent, so its image is found on the page view itself, not
		// through the activity's findViewById; initView must have run first.
		ImageView imageView_01 = (ImageView) view3
				.findViewById(R.id.imageView_01);
		imageView_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				First first = new First();
				first.setFlag(1L);
				// Saving this record before leaving is what makes initData skip the guide on later
				// launches.
				FirstDM.getInstanct().setToAppDB(first);
				Intent intent = new Intent(ctx, LoginAc.class);
				startActivity(intent);
				// Zero for both animations makes the switch to the login screen immediate.
				overridePendingTransition(0, 0);
				finish();
			}
		});

	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position,
				float positionOffset, int positionOffsetPixels) {
			// 红点的左外边距的值=原始间距+两个圆点之间的间距 * 位置偏移比例
			// 红点的左外边距的值
			int leftMargin = (int) (mPointWidth * positionOffset) + position
					* mPointWidth;
			// 一旦改变了布局参数, 必须赋值设置给控件
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointRed
					.getLayoutParams();
			// 告知父控件, 按照什么方式摆放我
			params.leftMargin = leftMargin;
			// 设置新的布局参数
			pointRed.setLayoutParams(params);
		}

		@Override
		public void onPageSelected(int position) {

		}

	}

	@Override
	protected void initData() {
		// 已经看过引导页，就进入登录页
		if (FirstDM.getInstanct().getDataFromAppDB() != null) {
			startActivity(new Intent(ctx, LoginAc.class));
			finish();
		}
		setData();
	}

	private void setData() {
		for (int i = 0; i < viewList.size(); i++) {
			// Each dot is a plain View 10dp square, and only the second and later dots get a 15 px
			// left gap, so the spacing measured below is one dot width plus 15.
			View view = new View(this);
			view.setBackgroundResource(R.drawable.shape_point_gary);
			int width = dip2px(this, 10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);

			if (i > 0) {
				// 从第二个点开始设置左边距
				params.leftMargin = 15;
			}
			// 一旦设置参数完毕, 一定要重新给view对象设置参数
			view.setLayoutParams(params);
			// 将圆点加入线性布局控件中
			llPointView.addView(view);

			// 添加layout监听, 获取两个点间距
			llPointView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						// 当layout结束的时候, 调用该方法
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							System.out.println("layout 结束");
							llPointView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							// 计算出来两个圆点之间的间距
							mPointWidth = llPointView.getChildAt(1).getLeft()
									- llPointView.getChildAt(0).getLeft();
							System.out.println("圆点距离:"
									+ String.valueOf(mPointWidth));
						}
					});
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.75 is 17.5,
		// plus 0.5 is 18.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void initHead() {

	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {//得到页面的总数
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity test matches
			// a page to its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Page views are reused, not inflated again; destroyItem takes each one out of the
			// container so it can be added again later without already having a parent.
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}
	}
}
