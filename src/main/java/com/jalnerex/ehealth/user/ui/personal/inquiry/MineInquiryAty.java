/*
 * Hosts the consultation list for one of two filters passed as an intent extra. getBundleData
 * reads the filter, and onSaveInstanceState writes it back under the same key. initView uses it to
 * set the title and to add the list fragment to the frame layout. The ongoing filter also adds a
 * header button that opens a second instance of this screen with the ended filter.
 */
package com.jalnerex.ehealth.user.ui.personal.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.sytalor.common.utils.CommFragmentUtil;

public class MineInquiryAty extends BaseActivity {

    /**
     * Filter values are sent as strings with the list request; callers pass one of these to
     * startCurrentAty.
     */
    public static final String FILTER_MINE_INQUIRY = "0";
    public static final String FILTER_END_INQUIRY = "1";
    public static final String KEY_INQUIRY_FILTER = "keyInquiryFilter";

    /**
     * Stays null when the extra is absent; then neither title branch runs and the fragment gets a
     * null filter.
     */
    private String mInquiryFilter;

    public static void startCurrentAty(Activity activity, String inquiryFilter) {
        Intent intent = new Intent(activity, MineInquiryAty.class);
        intent.putExtra(KEY_INQUIRY_FILTER, inquiryFilter);
        activity.startActivity(intent);
    }

    @Override
    protected void getBundleData(Bundle bundleData) {
        super.getBundleData(bundleData);
        mInquiryFilter = bundleData.getString(KEY_INQUIRY_FILTER);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key the intent uses, so a saved bundle carries the filter in the
        // same form.
        outState.putString(KEY_INQUIRY_FILTER, mInquiryFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_layout_frame_layout);
    }

    @Override
    protected void initView() {
        super.initView();
        if (FILTER_MINE_INQUIRY.equals(mInquiryFilter)) {
            setTitle("我的问诊");
            showBtnRightOne("已结束问诊", v -> {
                MineInquiryAty.startCurrentAty(mBaseActivity, FILTER_END_INQUIRY);
            });
        } else if (FILTER_END_INQUIRY.equals(mInquiryFilter)) {
            setTitle("已结束问诊");
        }

        // The fragment manager restores fragments after recreation, so a new list is added only
        // when the container is empty; otherwise two lists would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            CommFragmentUtil.addFragment(this, R.id.frameLayout, MineInquiryFragment.getInstance(mInquiryFilter));
        }
    }
}
