/*
 * Shows the page that asks the user to complete a personal record and hands off to the record
 * editing screen. Both the static starter and the button pass a "mainFragment" flag set to true to
 * the screen they open.
 */
package com.jalnerex.ehealth.user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.ui.personal.PersonalArchivesActivity;

/**
 * 完善个人档案
 */
public class CompleteRecordActivity extends BaseActivity {
    Button btnCompleteRecord;
    LinearLayout llNoRecord;

    /**
     * Opens this page from any Context with the "mainFragment" extra set to true.
     */
    public static void startCompleteRecordPage(Context context) {
        Intent intent = new Intent(context, CompleteRecordActivity.class);
        intent.putExtra("mainFragment", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_health_record_no_record);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        btnCompleteRecord = findViewById(R.id.btn_complete_record);
        llNoRecord = findViewById(R.id.ll_no_record);
    }

    @Override
    protected void initView() {
        setTitle("完善个人档案");
    }

    @Override
    protected void initListener() {
        // Finishes after opening PersonalArchivesActivity, so pressing back from that screen does
        // not return to this prompt.
        btnCompleteRecord.setOnClickListener(view -> {
            Intent intent = new Intent(this, PersonalArchivesActivity.class);
            intent.putExtra("mainFragment", true);
            startActivity(intent);
            finish();
        });
    }
}
