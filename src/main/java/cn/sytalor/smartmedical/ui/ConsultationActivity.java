/*
 * Consultation screen that only sets its layout and title and has no other behaviour.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;

import cn.sytalor.smartmedical.R;

public class ConsultationActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation);
        setTitle("咨询");
    }
}
