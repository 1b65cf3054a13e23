/*
 * Hosts the mall search fragment in the ll_online_mall container and offers a category popup;
 * tapping an item in that popup closes it and forwards a type search to the fragment. The fragment
 * is looked up by tag before one is created, so a recreated activity shows the instance the
 * fragment manager already holds instead of adding a second one. The popup menu and the input
 * method manager are built on demand and kept in fields for reuse.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.DisplayManagerUtil;
import com.jalnerex.ehealth.commonlib.widget.LimitHeightPopupWindow;
import com.jalnerex.ehealth.user.R;

public class OnlineMallActivity extends BaseActivity {
	private InputMethodManager mIMM;
	private static final String TAG_FRAGMENT = "MallSearchFragment";
	private MallSearchFragment mFragment;

	private LimitHeightPopupWindow mPopupWindow;
	/**
	 * All seven category items share this listener. Each item first dismisses the popup and then
	 * asks the fragment to search, passing an empty type string in every case. mFragment must
	 * already be set by initFragment.
	 */
	private View.OnClickListener mPWListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.tv_medical_equ_type:
				mFragment.searchByType("");
				break;
			case R.id.tv_renal_function_type:
				mFragment.searchByType("");
				break;
			case R.id.tv_uric_acid_type:
				mFragment.searchByType("");
				break;
			case R.id.tv_hypertension_type:
				mFragment.searchByType("");
				break;
			case R.id.tv_diabetes_type:
				mFragment.searchByType("");
				break;
			case R.id.tv_blood_sugar_type:
				mFragment.searchByType("");
				break;
			case R.id.tv_all_type:
				mFragment.searchByType("");
				break;
			}

		}
	};

	private void initPopupWindow() {
		LinearLayout menuView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_mall_type, null);
		// The width is two fifths of the screen width as reported by DisplayManagerUtil, so 1080
		// gives 432. The height follows the menu's content.
		mPopupWindow = new LimitHeightPopupWindow(menuView, DisplayManagerUtil.getWidth(this) * 2 / 5,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		// A transparent background, together with outside touch and focus, lets a tap outside the
		// menu or the back key close it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setFocusable(true);
		menuView.findViewById(R.id.tv_hypertension_type).setOnClickListener(mPWListener);
		menuView.findViewById(R.id.tv_all_type).setOnClickListener(mPWListener);
		menuView.findViewById(R.id.tv_diabetes_type).setOnClickListener(mPWListener);
		menuView.findViewById(R.id.tv_blood_sugar_type).setOnClickListener(mPWListener);
		menuView.findViewById(R.id.tv_uric_acid_type).setOnClickListener(mPWListener);
		menuView.findViewById(R.id.tv_renal_function_type).setOnClickListener(mPWListener);
		menuView.findViewById(R.id.tv_medical_equ_type).setOnClickListener(mPWListener);
	}

	/** 处理Fragment **/
	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// Reusing the fragment by tag is what keeps a recreated activity from holding duplicate
		// fragments.
		mFragment = (MallSearchFragment) fm.findFragmentByTag(TAG_FRAGMENT);
		if (mFragment == null) {
			mFragment = MallSearchFragment.getInstance(null);
		}

		// A fragment that is already attached is only shown. A new one is added under TAG_FRAGMENT
		// so the lookup above finds it next time.
		if (mFragment.isAdded())
			fm.beginTransaction().show(mFragment).commit();
		else
			fm.beginTransaction().add(R.id.ll_online_mall, mFragment, TAG_FRAGMENT).commit();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_online_mall);
	}

	@Override
	protected void initView() {
		setTitle("在线商城");
		initFragment();
	}

	private void hindSoftInput() {
		// The service is fetched once and then cached in mIMM.
		if (mIMM == null) {
			mIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Uses the window token of btnRightTwo, which is inherited from BaseActivity. A flags
		// value of 0 requests no extra conditions.
		mIMM.hideSoftInputFromWindow(btnRightTwo.getWindowToken(), 0); // 隐藏键盘
	}

}
