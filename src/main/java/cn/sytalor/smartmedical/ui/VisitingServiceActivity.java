/*
 * Hosts two pages for the "smfw" service type in a ViewPager: a bought-services fragment and the
 * search fragment. Pages change by tapping a tab or by swiping. Both fragments share one arguments
 * bundle. The title-bar buttons open the reservation screen and the service history.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import roboguice.inject.InjectView;

/**
 * 上门服务
 *
 */
public class VisitingServiceActivity extends RequireLoginActivity implements OnClickListener {
	@InjectView(R.id.service_tab_l)
	private TextView boughtTab;
	@InjectView(R.id.service_tab_r)
	private TextView searchTab;
	@InjectView(R.id.service_viewpager)
	private ViewPager viewPager;

	private View selectedTab;
	/**
	 * Starting at -1 guarantees that the first selectTab(0) goes through.
	 */
	private int selectedIndex = -1;
	
	ServiceBoughtFragment boughtFragment;
	ServiceSearchFragement searchFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_service);
		
		initTitle();
		bindListeners();
		initPager();
	}

	
	private void initTitle(){
		setTitle(R.string.visiting_service);
		showQuickNavBtn.setVisibility(View.GONE);
		
		saveBtn.setText(R.string.visiting_service_reservation);
		saveBtn.setVisibility(View.VISIBLE);
		goto_btn.setText(R.string.visiting_service_history);
		goto_btn.setVisibility(View.VISIBLE);	
	}
	
	private void bindListeners(){
		boughtTab.setOnClickListener(this);
		searchTab.setOnClickListener(this);
		viewPager.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		goto_btn.setOnClickListener(this);
	}
	
	
	private void initPager(){
		boughtFragment = new ServiceBoughtFragment();
		searchFragment = new ServiceSearchFragement();
		// The same Bundle instance is given to both fragments.
		Bundle bundle = new Bundle();
		bundle.putString("serviceType", "smfw");
		boughtFragment.setArguments(bundle);
		searchFragment.setArguments(bundle);
		
		// The first tab is selected before the pager adapter is attached.
		selectTab(0);
		viewPager.setAdapter(new VisitingPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.service_tab_l:
				selectTab(0);
			break;
		case R.id.service_tab_r:
				selectTab(1);
			break;
		case R.id.save_btn:
			startActivity(MyVisitingServiceActivity.class);
			break;
		case R.id.goto_btn:
			// The history screen receives the service type and its title text as extras.
			Intent intent = new Intent(this, ServiceHistoryActivity.class);
			intent.putExtra("serviceType", "smfw");
			intent.putExtra("titleText", getResources().getString(R.string.visiting_service_history));
			startActivity(intent);
			break;
		}
	}
	
	
	void selectTab(int indx){
		// Tapping the active tab again does nothing. Otherwise the old tab is cleared, the new one
		// is marked selected, and the pager moves to the matching page.
		if(selectedIndex != indx){
			if(selectedTab != null){
				selectedTab.setSelected(false);
			}
			selectedTab = (indx == 0) ? boughtTab : searchTab;
			selectedTab.setSelected(true);
			selectedIndex = indx;
			viewPager.setCurrentItem(selectedIndex);
		}
	}
}
