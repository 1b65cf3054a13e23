/*
 * Hosts a MyConsultListFragment in a SingleFragmentActivity and gives the screen the title "我的会诊"
 * (my consultations).
 */
package com.jalnerex.ehealth.user.ui.consult;

import com.jalnerex.ehealth.user.base.SingleFragmentActivity;

public class MyConsultListActivity extends SingleFragmentActivity<MyConsultListFragment> {

    @Override
    protected MyConsultListFragment obtainFragment() {
        return new MyConsultListFragment();
    }

    @Override
    protected String setTitle() {
        return "我的会诊";
    }

}
