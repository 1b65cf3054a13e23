/*
 * Hosts ThreeServerListFragment, passing it the village code from its own intent. Results are
 * forwarded to the fragment, so it can close this activity after a team is signed.
 */
package com.jalnerex.ehealth.user.ui.threeServer;

import android.app.Activity;
import android.content.Intent;

import com.jalnerex.ehealth.user.base.SingleFragmentActivity;

public class ThreeServerListActivity extends SingleFragmentActivity<ThreeServerListFragment> {

    private static final String KEY_VILLAGE_CODE = "KEY_VILLAGE_CODE";

    public static void selectThreeSeverTeam(Activity activity, String villageCode) {
        Intent intent = new Intent(activity, ThreeServerListActivity.class);
        intent.putExtra(KEY_VILLAGE_CODE, villageCode);
        activity.startActivity(intent);

    }

    @Override
    protected ThreeServerListFragment obtainFragment() {
        // The fragment reads the code from its arguments in onCreate.
        return ThreeServerListFragment.obtainFragment(getIntent().getStringExtra(KEY_VILLAGE_CODE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment calls startActivityForResult on this activity, so the result lands here. It
        // is passed on only while the fragment exists and is attached.
        if ( null != t && !t.isDetached() ) {
            t.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected String setTitle() {
        return "三师团队";
    }
}
