/*
 * Lists the current user's health intervention plans. onCreate attaches an empty
 * InterveneItemAdapter and sends a single request. The callback parses the reply into the adapter
 * and uses showEmpty to switch between the list and a message. The pending request is cancelled in
 * onDestroy.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.PreferenceConstants;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.InterveneItemAdapter;
import com.jalnerex.ehealth.user.apiBean.GetHealthIntervention;
import com.jalnerex.ehealth.user.bean.HealthInterveneBean;
import com.jalnerex.ehealth.user.utils.ParseHealthInterveneData;

import java.util.ArrayList;

/**
 * 健康干预: the intervention plans the user's clinic made for them. One row per plan, with the
 * six tabs (plan, diet, sport, mental, smoke/alcohol, notes) handled by InterveneItemAdapter.
 * Opened from the health record tab after login.
 */
public class HealthInterveneActivity extends BaseActivity {

    private ListView lvHealthIntervene;
    private TextView tvEmpty;
    private InterveneItemAdapter mAdapter;
    /**
     * Kept as a field so that onDestroy can cancel a request that is still running.
     */
    private AsyncHttpClientUtils mClientUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_intervene);
        setTitle("健康干预");

        lvHealthIntervene = findViewById(R.id.lvHealthIntervene);
        tvEmpty = findViewById(R.id.tv_comm_empty);

        // Starts with an empty list so the ListView has an adapter before the reply arrives. The
        // adapter later receives its rows through setBeen.
        mAdapter = new InterveneItemAdapter(this, new ArrayList<HealthInterveneBean>());
        lvHealthIntervene.setAdapter(mAdapter);

        getHealthIntervention();
    }

    /**
     * 获取健康干预列表. The answer holds a "list" array, parsed by ParseHealthInterveneData.
     */
    private void getHealthIntervention() {
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        // The current clinic id is preferred. When it is empty, the stored default clinic id is
        // used, and if that is also missing "" is sent.
        String clinicId = SharedPreferenceUtil.getString(PreferenceConstants.CURRENT_CLINC_ID, "");
        if (TextUtils.isEmpty(clinicId)) {
            clinicId = SharedPreferenceUtil.getString(PreferenceConstants.CLINC_ID, "");
        }

        mClientUtils = new AsyncHttpClientUtils(this, true);
        mClientUtils.setOnResultListener((isSuccess, result, pagingResult) -> {
            // Skips UI updates when the page is already closing.
            if (isFinishing()) {
                return;
            }
            if (isSuccess) {
                // The whole list is replaced, so a repeated call never appends duplicate rows.
                ArrayList<HealthInterveneBean> list = ParseHealthInterveneData.getInterveneList(result);
                mAdapter.setBeen(list);
                // An empty result shows the "no plan" text and hides the list. A non-empty result
                // passes null, which shows the list.
                showEmpty(list.isEmpty() ? "暂无健康干预方案" : null);
            } else {
                // On failure the result text is shown, or a default message when it is empty.
                showEmpty(TextUtils.isEmpty(result) ? "获取健康干预方案失败" : result);
            }
        });
        mClientUtils.httpPost(GetHealthIntervention.ADDRESS, new GetHealthIntervention(portalId, clinicId));
    }

    /**
     * A null text hides the empty view and shows the list.
     */
    private void showEmpty(String text) {
        // Takes a message, or null to show the list.
        if (text == null) {
            tvEmpty.setVisibility(View.GONE);
            lvHealthIntervene.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setText(text);
            tvEmpty.setVisibility(View.VISIBLE);
            // When a message is shown, rows already in the adapter stay visible under it. The list
            // is hidden only when the adapter is empty.
            lvHealthIntervene.setVisibility(mAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled before super.onDestroy so that no callback runs against a page
        // that is going away.
        if (mClientUtils != null) {
            mClientUtils.cancel();
        }
        super.onDestroy();
    }
}
