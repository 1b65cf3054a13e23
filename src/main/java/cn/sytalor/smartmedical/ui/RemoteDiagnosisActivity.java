package cn.sytalor.smartmedical.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider;

import roboguice.inject.InjectView;

/**
 * Remote diagnosis entry screen with two tabs, bought services and service search, over a pager.
 * The toolbar button opens the results screen.
 */
public class RemoteDiagnosisActivity extends RequireLoginActivity implements View.OnClickListener {

	@InjectView(R.id.service_tab_l)
	private TextView tabLeft;
	@InjectView(R.id.service_tab_r)
	private TextView tabRight;
	@InjectView(R.id.service_viewpager)
	private ViewPager viewPager;

	private View selectedTab;

	ServiceBoughtFragment boughtFragment;
	ServiceSearchFragement searchFragment;
	private int selectedIndex = -1;

	Handler handler = new Handler();

	boolean loaded = false;

	protected ChatObserver2 chatObserver = new ChatObserver2(this);
	protected ChatObserver2 systemObserver = new ChatObserver2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_service);

		initToolbar();
		bindListeners();
		initPages();
	}

	private void initToolbar() {
		setTitle(R.string.remote_diagnosis);
		showQuickNavBtn.setVisibility(View.GONE);
		saveBtn.setText(R.string.remote_diagnosis_result);
		saveBtn.setVisibility(View.VISIBLE);
	}

	private void bindListeners() {
		tabLeft.setOnClickListener(this);
		tabRight.setOnClickListener(this);
		viewPager.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	private void initPages() {
		boughtFragment = new ServiceBoughtFragment();
		searchFragment = new ServiceSearchFragement();
		
		Bundle bundle = new Bundle();
		// Both fragments share this one bundle. "yczd" is the same type that
		// RemoteDiagnosisActionActivity sends in its service log.
		bundle.putString("serviceType", "yczd");

		boughtFragment.setArguments(bundle);
		searchFragment.setArguments(bundle);

		// selectedIndex starts at -1, so this first call always takes effect.
		selectTab(0);

		viewPager.setAdapter(new ServicePagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(chatObserver);
		getContentResolver().unregisterContentObserver(systemObserver);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		getContentResolver().unregisterContentObserver(chatObserver);
		getContentResolver().unregisterContentObserver(systemObserver);
		getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, chatObserver);
		getContentResolver().registerContentObserver(SystemMessageProvider.CONTENT_URI, true, systemObserver);

		// The counter is recomputed every time the screen becomes visible.
		updateCounter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.service_tab_r:
				selectTab(1);
				break;
			case R.id.service_tab_l:
				selectTab(0);
				break;
			case R.id.save_btn:
				startActivity(RemoteDiagnosisResultActivity.class);
				break;
		}
	}

	void selectTab(int index) {
		// Selecting the tab that is already active does nothing.
		if (selectedIndex != index) {
			if (selectedTab != null) {
				selectedTab.setSelected(false);
			}
			selectedTab = index == 0 ? tabLeft : tabRight;
			selectedTab.setSelected(true);
			selectedIndex = index;
			viewPager.setCurrentItem(selectedIndex);
		}
	}

	public void updateCounter() {
		// The counter is shown when at least one system message row has type 1000060 and
		// delivery_status 0.
		Cursor cursor = getContentResolver().query(SystemMessageProvider.CONTENT_URI, new String[]{"*"}, "type=? AND delivery_status=?", new String[]{String.valueOf(1000060) , String.valueOf(0)},null);
		if (cursor.getCount() > 0) {
			counterTv.setVisibility(View.VISIBLE);
		}else {
			counterTv.setVisibility(View.GONE);
		}
	}

}
