/*
 * The medical section's tab host: three tab buttons sit above a ViewPager whose pages 0, 1 and 2
 * hold the hospital, doctor and service search fragments. Tapping a tab moves the pager to that
 * page. Page changes go to a PagerPageChangeListener built with this fragment, and resetTabs
 * clears all three tabs so one can then be selected. Page 0 and the hospital tab start selected,
 * and onResume stores this section's navbar label in MainActivity.activeTag.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.FragmentPageAdapter;
import cn.sytalor.smartmedical.widget.MedicalTabButton;

import java.util.ArrayList;

public class MedicalFragment extends BaseFragment implements
		View.OnClickListener {

	MedicalTabButton hospitalTab;
	MedicalTabButton doctorTab;
	MedicalTabButton serviceTab;

	private ViewPager pager;
	private ArrayList<Fragment> fragments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.activity_medical,
				container, false);
		
		hospitalTab = (MedicalTabButton) contentView
				.findViewById(R.id.medical_search_hospital);
		hospitalTab.setOnClickListener(this);
		doctorTab = (MedicalTabButton) contentView
				.findViewById(R.id.medical_search_doctor);
		doctorTab.setOnClickListener(this);
		serviceTab = (MedicalTabButton) contentView
				.findViewById(R.id.medical_search_service);
		serviceTab.setOnClickListener(this);

		// The list order sets the page index that onClick uses: hospital 0, doctor 1, service 2.
		fragments = new ArrayList<Fragment>();
		fragments.add(new MedicalHospitalFragment());
		fragments.add(new MedicalDoctorFragment());
		fragments.add(new MedicalServiceFragment());

		pager = (ViewPager) contentView.findViewById(R.id.vPager);
		// The child fragment manager is used because the pages are fragments nested inside this
		// fragment.
		pager.setAdapter(new FragmentPageAdapter(getChildFragmentManager(),
				fragments));
		pager.setCurrentItem(0);
		hospitalTab.setSelected(true);
		pager.setOnPageChangeListener(new PagerPageChangeListener(
				MedicalFragment.this));

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.activeTag = MedicalFragment.this.getString(R.string.navbar_medical);
	}

	/**
	 * Package-visible, so classes in this package such as the page-change listener can clear every
	 * tab before marking the current one.
	 */
	final void resetTabs() {
		hospitalTab.setSelected(false);
		doctorTab.setSelected(false);
		serviceTab.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.medical_search_hospital:
			pager.setCurrentItem(0);
			break;
		case R.id.medical_search_doctor:
			pager.setCurrentItem(1);
			break;
		case R.id.medical_search_service:
			pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

}
