package com.jalnerex.ehealth.user.ui.personal.UseDrugRecord;

import android.os.Bundle;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.sytalor.common.utils.CommFragmentUtil;

/**
 * 脑动力电子药盒用药记录
 */

public class UseDrugRecordActivity extends BaseActivity {

    private boolean mRestored;

    /**
     * Hosts UseDrugRecordFragment, the list of the user's boxes. It reads no extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mRestored = savedInstanceState != null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_only_frame_layout);
    }

    @Override
    protected void initView() {
        setTitle("用药记录");
        // A new fragment is added only on first creation; a recreated activity keeps its restored one.
        if (!mRestored) {
            CommFragmentUtil.addFragment(this, R.id.frame_layout, new UseDrugRecordFragment());
        }

    }
}
