/*
 * Runs a swipeable sequence of guide images taken from ContentValue.guidePageUrl, with a page
 * indicator below them. initData sets pageCount from that list; both the pager adapter and the
 * page listener read it. On the last page the indicator is swapped for a start button that opens
 * MainActivity and finishes this screen. Each page inflates its own layout and loads its image by
 * URL through Glide.
 */
package com.valrizo.webappframe.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.ui.navigator.DummyPagerNavigator;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.UiHelper;
import com.valrizo.webappframe.ui.base.BaseActivity;
import com.bumptech.glide.Glide;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GuideActivity extends BaseActivity {

	@BindView(R.id.viewPager)
	ViewPager viewPager;
	@BindView(R.id.indicator)
	MagicIndicator indicator;
	@BindView(R.id.tv_startAILife)
	TextView tv_startAILife;

	private List<String> guidePages;

	private int pageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}

	@Override
	protected void initData() {

		guidePages = ContentValue.guidePageUrl;
		pageCount = guidePages.size();

		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// With the limit set to pageCount, every page stays attached, so swiping back does not
		// reload its image.
		viewPager.setOffscreenPageLimit(pageCount);

		setupPageIndicator();
		// With one page no page is ever selected, so the start button shows at once.
		if (pageCount == 1) {
			tv_startAILife.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initEvents() {
		tv_startAILife.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到主页面
				UiHelper.startActivity(GuideActivity.this, MainActivity.class);
				finish();//完成后 销毁
			}
		});
	}

	/**设置页面指示器*/
	private void setupPageIndicator(){
		DummyPagerNavigator pagerNavigator = new DummyPagerNavigator(this);
		// One indicator mark per page.
		pagerNavigator.setLineCount(pageCount);
		indicator.setNavigator(pagerNavigator);
		// Forwards each pager event to the indicator, so the indicator follows the swipe.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				indicator.onPageSelected(position);

				// The start button is visible only on the last page, where it replaces the
				// indicator.
				if(position == pageCount-1){//最后一页
					tv_startAILife.setVisibility(View.VISIBLE);
					indicator.setVisibility(View.INVISIBLE);
				} else {
					tv_startAILife.setVisibility(View.INVISIBLE);
					indicator.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				indicator.onPageScrollStateChanged(state);
			}
		});
	}

	private class GuidePagerAdapter extends PagerAdapter{

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			// Inflated without a parent and added to the container by hand; the returned view is
			// also the key that isViewFromObject and destroyItem use.
			View pageView = LayoutInflater.from(activity).inflate(R.layout.layout_first_start_app_guide, null);
			ImageView iv_guide = (ImageView)pageView.findViewById(R.id.iv_guide);

			//动态加载图片资源
			Glide.with(GuideActivity.this).load(guidePages.get(position)).into(iv_guide);

			container.addView(pageView);
			return pageView;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container,int position, @NonNull Object object) {
			container.removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(@NonNull View view,@NonNull Object object) {
			// Identity check, because instantiateItem returns the page view itself as the key.
			return view == object;
		}
	}

}
