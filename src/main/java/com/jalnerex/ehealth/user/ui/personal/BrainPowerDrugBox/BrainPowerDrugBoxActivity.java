/*
 * Shows the dose records of one pill box chosen from the record list. startCurrAct puts a
 * UseDrugRecordBean into the intent extras, and getBundleData reads it back under the same key.
 * initView then hands the bean to a BrainPowerDrugBoxFragment in R.id.frame_layout.
 * onSaveInstanceState writes the bean out again, so a recreated activity can still read it.
 */
package com.jalnerex.ehealth.user.ui.personal.BrainPowerDrugBox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.ui.personal.UseDrugRecord.UseDrugRecordBean;
import com.sytalor.common.utils.CommFragmentUtil;

/**
 * 电子药盒中的服药情况
 */

public class BrainPowerDrugBoxActivity extends BaseActivity {

    /**
     * The key shared by the intent extras, the saved state and the fragment's arguments; renaming
     * it in one place breaks the lookups in the others.
     */
    public static final String KEY_SERIALIZABLE_BEAN = "keySerializableBean";

    public static void startCurrAct(Activity activity, UseDrugRecordBean bean) {
        Intent intent = new Intent(activity, BrainPowerDrugBoxActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SERIALIZABLE_BEAN, bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private UseDrugRecordBean mUseDrugRecordBean;

    @Override
    protected void getBundleData(Bundle savedInstanceState) {
        super.getBundleData(savedInstanceState);
        mUseDrugRecordBean = (UseDrugRecordBean) savedInstanceState.getSerializable(KEY_SERIALIZABLE_BEAN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_SERIALIZABLE_BEAN, mUseDrugRecordBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_only_frame_layout);
    }

    @Override
    protected void initView() {
        setTitle("用药记录");
        // Adds the fragment only when the container is empty; after recreation the restored
        // fragment is kept, so two list fragments are not stacked.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_layout) == null) {
            CommFragmentUtil.addFragment(this, R.id.frame_layout,
                    BrainPowerDrugBoxFragment.getInstance(mUseDrugRecordBean));
        }
    }
}
