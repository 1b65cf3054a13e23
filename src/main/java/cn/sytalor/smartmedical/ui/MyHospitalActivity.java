/*
 * Holds two pages of the user's hospitals in a ViewPager: signing at index 0 and favourites at
 * index 1, with a tab button for each. onCreate labels both tabs with a count of zero, creates the
 * fragments in pager order, and selects the first page and tab. Tab clicks move the pager to the
 * matching index, and page changes go to HospitalPageChangeListener. A HospitalCountUpdater built
 * on this activity is given to the favourites fragment as its callback. resetTabs clears both
 * tabs' selection.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.FragmentPageAdapter;
import cn.sytalor.smartmedical.widget.MedicalTabButton;

import java.util.ArrayList;

public class MyHospitalActivity extends RequireLoginActivity implements View.OnClickListener {

    MedicalTabButton signingTab;
    MedicalTabButton collectionTab;
    private ArrayList<Fragment> fragments;
    private MyHospitalCollectionFragment collectionFragment;
    private MyHospitalSigningFragment signingFragment;
    private ViewPager viewPager;
    Handler handler = new HospitalActivityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setTitle(R.string.toolsbar_hospital);
	setContentView(R.layout.activity_my_hospital);
	signingTab = (MedicalTabButton) findViewById(R.id.hospital_signing);
	collectionTab = (MedicalTabButton) findViewById(R.id.hospital_collection);
	// Both labels start with "(0)" appended to the string resource until they are replaced.
	signingTab.setText(this.getResources().getString(R.string.my_purchased_hospital) + "(0)");
	collectionTab.setText(this.getResources().getString(R.string.my_favourite_hospital) + "(0)");
	fragments = new ArrayList<Fragment>();
	collectionFragment = new MyHospitalCollectionFragment();
	signingFragment = new MyHospitalSigningFragment();
	// The order in which the fragments are added fixes the pager indexes that onClick uses: 0 for
	// signing and 1 for collection.
	fragments.add(signingFragment);
	fragments.add(collectionFragment);

	viewPager = (ViewPager) findViewById(R.id.vPager);
	viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
	// Page 0 is selected along with signingTab below, so the tab state matches the visible page at
	// start.
	viewPager.setCurrentItem(0);
	viewPager.setOnPageChangeListener(new HospitalPageChangeListener(this));
	signingTab.setSelected(true);
	bindListeners();
    }

    public void bindListeners() {
	signingTab.setOnClickListener(this);
	collectionTab.setOnClickListener(this);
	// This has to happen before the favourites fragment's onCreateView, which passes its callback
	// to its adapter.
	collectionFragment.setCallback(new HospitalCountUpdater(this));
    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.hospital_signing:
	    viewPager.setCurrentItem(0);
	    break;
	case R.id.hospital_collection:
	    viewPager.setCurrentItem(1);
	    break;
	}
    }

    /**
     * Clears both tabs so that a single tab can then be marked as selected.
     */
    final void resetTabs() {
	signingTab.setSelected(false);
	collectionTab.setSelected(false);
    }

}
