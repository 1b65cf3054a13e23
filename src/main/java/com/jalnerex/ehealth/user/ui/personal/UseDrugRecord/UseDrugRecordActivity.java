package com.jalnerex.ehealth.user.ui.personal.UseDrugRecord;

import android.os.Bundle;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.sytalor.common.utils.CommFragmentUtil;

/**
 * 脑动力电子药盒用药记录
 */

public class UseDrugRecordActivity extends BaseActivity {

    /**
     * Hosts UseDrugRecordFragment, the list of the user's boxes. It reads no extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_only_frame_layout);
    }

    @Override
    protected void initView() {
        setTitle("用药记录");
        // A new fragment is added each time initView runs.
        CommFragmentUtil.addFragment(this, R.id.frame_layout, new UseDrugRecordFragment());

    }
}
