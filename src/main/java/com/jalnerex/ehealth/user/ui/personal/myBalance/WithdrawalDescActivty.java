/*
 * Shows fixed withdrawal instructions. After the layout is set, initViewIds finds the two text
 * views and initView fills them from string resources parsed as HTML, so their markup shows as
 * styled text.
 */
package com.jalnerex.ehealth.user.ui.personal.myBalance;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

/**
 * @类描述：提现说明
 */
public class WithdrawalDescActivty extends BaseActivity {

    TextView tvStep2;
    TextView tvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdrawal_desc);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvStep2 = findViewById(R.id.tv_step_2);
        tvTips = findViewById(R.id.tv_tips);
    }

    @Override
    protected void initView() {
        setTitle("提现说明");
        // Html.fromHtml turns the resource's tags into styled spans instead of showing them
        // literally.
        tvStep2.setText(Html.fromHtml(getResources().getString(R.string.withdrawal_desc_step_2)));
        tvTips.setText(Html.fromHtml(getResources().getString(R.string.withdrawal_desc_tips)));
    }

}
