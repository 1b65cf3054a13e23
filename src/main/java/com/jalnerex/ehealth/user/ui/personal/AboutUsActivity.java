/*
 * Shows the About screen with the installed app's version name, read from PackageManager and
 * displayed with a V prefix.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_us);
    }

    /**
     * Despite its name, this holds the version TextView (tv_about_us_version).
     */
    TextView tvAppName;

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvAppName = (TextView) findViewById(R.id.tv_about_us_version);
    }

    @Override
    protected void initView() {
        setTitle("关于我们");

        String versionName = "";

        try {
            PackageManager pm = getPackageManager();
            // Flags 0 requests the basic PackageInfo, which is enough to read versionName.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvAppName.setText("V" + versionName);
    }
}
