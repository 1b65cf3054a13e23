/*
 * Shows the signed and favourite doctor lists as two ViewPager pages, switched by two tab buttons.
 * Both tab labels start with a count of "(0)". The signing tab starts selected on page 0. The
 * collection fragment receives a DoctorRefreshCallback bound to this activity, and page changes go
 * to DoctorPageChangeListener.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.FragmentPageAdapter;
import cn.sytalor.smartmedical.widget.MedicalTabButton;

import java.util.ArrayList;

/**
 * 我的医生
 * 
 */
public class MyDoctorActivity extends RequireLoginActivity implements View.OnClickListener {
	MedicalTabButton signingTab;
	MedicalTabButton collectionTab;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private MyDoctorCollectionFragment collectionFragment;
	private MyDoctorSigningFragment signingFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.toolsbar_doctor);
		this.setContentView(R.layout.activity_my_doctor);


		signingTab = (MedicalTabButton) this.findViewById(R.id.doctor_signing);
		collectionTab = (MedicalTabButton) this.findViewById(R.id.doctor_collection);

		// The counts start at zero in the labels. This method never changes them afterwards.
		signingTab.setText(getResources().getString(R.string.my_purchased_doctor) + "(0)");
		collectionTab.setText(getResources().getString(R.string.my_favourite_doctor) + "(0)");
		fragments = new ArrayList<Fragment>();
		collectionFragment = new MyDoctorCollectionFragment();
		signingFragment = new MyDoctorSigningFragment();
		// The list order sets the page indices: 0 is signing and 1 is collection. onClick and the
		// initial selection depend on this order.
		fragments.add(signingFragment);
		fragments.add(collectionFragment);
		viewPager = (ViewPager) this.findViewById(R.id.vPager);
		viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));

		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new DoctorPageChangeListener(this));
		// The page change listener is set before this selection, so the starting tab is marked
		// here directly.
		signingTab.setSelected(true);

		initListeners();
	}

	/**
	 * 初始化监听器
	 *
	 */
	public void initListeners() {
		signingTab.setOnClickListener(this);
		collectionTab.setOnClickListener(this);

		// Only the collection fragment gets a callback into this activity.
		collectionFragment.setCallback(new DoctorRefreshCallback(this));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.doctor_signing:
			viewPager.setCurrentItem(0);
			break;

		case R.id.doctor_collection:
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	/**
	 * Deselects both tabs so a caller can then select exactly one.
	 */
	final void clearTabSelection() {
		signingTab.setSelected(false);
		collectionTab.setSelected(false);
	}

}
