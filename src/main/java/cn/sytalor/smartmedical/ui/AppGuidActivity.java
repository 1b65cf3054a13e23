/*
 * First-run guide: a ViewPager of four full-screen images with one dot per page below it. The last
 * page comes from its own layout, whose enter button finishes the activity. The page-change
 * listener turns the current dot green and the rest gray.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * <span>类名</span>：AppGuidActivity
 * <span>功能</span>：应用指导页
 */

public class AppGuidActivity extends RoboActivity {

	/**
	 * Each entry yields one page and one dot, so adding an image adds both.
	 */
	private final static int[] guideImages = new int[] { R.drawable.guid_1, 
		R.drawable.guid_2, R.drawable.guid_3, R.drawable.guid_4 };
	
	@InjectView(R.id.guide_pages)
	ViewPager guidePages;
	@InjectView(R.id.view_group)
	ViewGroup pointGroup;

    ArrayList<View> pages;
    ImageView[] points;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_guid);
		
		pages = new ArrayList<View>();
        points = new ImageView[guideImages.length];
		
		for (int i = 0; i < points.length; i++) {
			// 如果是最后一个页面
			if (i == points.length - 1)  {
				// The last page is built from a layout so it can carry the enter button over its
				// image.
				View lastPage = getLayoutInflater().inflate(R.layout.app_guid_last_view, null);
				ImageView imageView = (ImageView) lastPage.findViewById(R.id.image_view);
				TextView enterButton = (TextView) lastPage.findViewById(R.id.enter_main_btn);
				imageView.setBackgroundResource(guideImages[i]);
				// 进入主界面按钮单击事件
				enterButton.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				pages.add(lastPage);
			} else {
				ImageView img = new ImageView(this);
				// -1 is MATCH_PARENT, so each image fills the pager.
				img.setLayoutParams(new LayoutParams(-1, -1));
				img.setBackgroundResource(guideImages[i]);
				pages.add(img);
			}
			
			// 加入一个点数
			ImageView point = new ImageView(this);
			// Dot size and padding are raw pixels, not dp.
			point.setLayoutParams(new LayoutParams(20, 20));
			point.setPadding(20, 0, 20, 0);
			points[i] = point;
			// The first page starts selected.
			if (i == 0) {
				points[i].setBackgroundResource(R.drawable.green_point_image);
			} else {
				points[i].setBackgroundResource(R.drawable.gray_point_image);
			}
			pointGroup.addView(points[i]);
		}
		
		guidePages.setAdapter(new GuidePageAdapter());
		guidePages.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// Highlights the new page's dot, then grays every other dot.
				points[page].setBackgroundResource(R.drawable.green_point_image);
				for (int i = 0; i < points.length; i++) {
					if (page != i) {
						points[i].setBackgroundResource(R.drawable.gray_point_image);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int page, float poffset, int poffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * 视图分页适配器
	 * */
	class GuidePageAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// Pages serve as their own keys, since instantiateItem returns the view itself.
			return (v == obj);
		}

		/**
		 * Adds the prebuilt page at child index 0 and returns it; destroyItem removes the same
		 * view, which stays in pages for reuse.
		 */
		@Override
		public Object instantiateItem(View con, int position) {
			((ViewPager) con).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public void destroyItem(View con, int position, Object obj) {
			((ViewPager) con).removeView(pages.get(position));
		}	
	}
}
