/*
 * Names the activity used as home screen; CURRENT_MAIN selects the user home rather than the drug
 * store home.
 */
package com.jalnerex.ehealth.user.constants;

import com.jalnerex.ehealth.user.ui.ds.DSMainActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;

public interface MainPage {
    /**
     * 用户首页
     */
    Class USER_MAIN = MainActivity.class;
    /**
     * 药店首页
     */
    Class DRUG_STORE_MAIN = DSMainActivity.class;
    Class CURRENT_MAIN = USER_MAIN;
}
