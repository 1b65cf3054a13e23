/*
 * Shows one doctor team's name and members for the group id passed in the launching intent.
 * initView posts GetGroupInfo, as guest when not logged in, and its callback fills two title lines
 * and the member adapter. The adapter is attached to the list only on a successful response.
 * Tapping a row expands that row's ExpandableTextView.
 */
package com.jalnerex.ehealth.user.ui.selfService;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.SignDoctorTeamAdapter;
import com.jalnerex.ehealth.user.apiBean.GetSignDoctorTeamList;
import com.jalnerex.ehealth.user.widget.ExpandableTextView;

public class SignDoctorTeamActivity extends BaseActivity {

    ListView lvTeamList;
    LinearLayout liAll;

    private StateLayout mStateLayout;
    TextView tvTeamName1;
    TextView tvTeamName2;

    private SignDoctorTeamAdapter signDoctorTeamAdapter;
    private GetSignDoctorTeamList.Response rsp;
    private String groupId;

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_doctor_team);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        lvTeamList = (ListView) findViewById(R.id.lv_team_list);
        liAll = (LinearLayout) findViewById(R.id.activity_sign_doctor_team);
        tvTeamName1 = (TextView) findViewById(R.id.tv_team_name1);
        tvTeamName2 = (TextView) findViewById(R.id.tv_team_name2);
    }

    @Override
    protected void initView() {
        setTitle("团队详情");
        mIntent = getIntent();
        // If the extra is missing, groupId stays null and the request is still sent with it.
        if (mIntent.getStringExtra("groupId") != null) {
            groupId = mIntent.getStringExtra("groupId");
        }
        // Wraps the root layout, which shows loading until the response arrives.
        mStateLayout = new StateLayout(this, liAll);
        mStateLayout.showLoading();
        signDoctorTeamAdapter = new SignDoctorTeamAdapter(this);
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, false);
        if (SharedPreferenceUtil.isLogin()) {
            clientUtils.httpPost("/ehealth.portalapi/api/User/GetGroupInfo", new GetSignDoctorTeamList(portalId, groupId));
        } else {
            clientUtils.httpPost("/ehealth.portalapi/api/User/GetGroupInfo", new GetSignDoctorTeamList("guest", groupId).setUnLoginHeader());
        }
        clientUtils.setOnResultListener((success, result, pagingResult) -> {
            // Content is shown for any response, so failures end on the normal layout with a
            // toast.
            mStateLayout.showContent();
            if (success) {
                rsp = CoreGsonUtil.json2bean(result, GetSignDoctorTeamList.Response.class);
                if (rsp.isOkResult()) {
                    // A group name "A" gives "A团队" and "服务A居委".
                    tvTeamName1.setText(rsp.getGroupName() + "团队");
                    tvTeamName2.setText("服务" + rsp.getGroupName() + "居委");
                    signDoctorTeamAdapter.setListData(rsp.getList());
                    // The adapter is attached only here, so after a failure the list has no
                    // adapter and stays blank.
                    lvTeamList.setAdapter(signDoctorTeamAdapter);
                } else {
                    showShortToast(rsp.getReason());
                }
            } else {
                showShortToast(result);
            }
        });

    }

    @Override
    protected void initListener() {
        lvTeamList.setOnItemClickListener((parent, view, position, id) -> {
            // Every row view the adapter creates must contain expandable_text, or the cast result
            // is null.
            ExpandableTextView textView = (ExpandableTextView) view.findViewById(R.id.expandable_text);
            textView.setExpandTextVisible();
        });
    }

}
