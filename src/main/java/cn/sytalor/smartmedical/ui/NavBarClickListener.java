/*
 * Maps the main screen's five nav bar buttons to tab indexes 0 to 4, from home to personal.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;

/**
 * The main screen's nav bar: each button shows its tab.
 */
public class NavBarClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public NavBarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.navbar_home_btn:
            activity.selectTab(0);
            break;
        case R.id.navbar_medical_btn:
            activity.selectTab(1);
            break;
        case R.id.navbar_shop_btn:
            activity.selectTab(2);
            break;
        case R.id.navbar_app_btn:
            activity.selectTab(3);
            break;
        case R.id.navbar_personal_btn:
            activity.selectTab(4);
            break;
        // Any other view id changes no tab.
        default:
            break;
        }
    }
}
