/*
 * Lists the user's follow-up records in a pull-to-refresh list and opens the detail screen for a
 * tapped record. initView builds the QuickAdapter, wraps the list in a StateLayout and makes the
 * first fetch with a progress dialog; a pull fetches again without the dialog. Each fetch posts
 * the stored portal id to the follow-up list endpoint. An ok reply with rows replaces the adapter
 * contents, an ok reply without rows shows the empty state, and any other outcome shows a toast.
 * mAdapter and mStateLayout are created in initView, and the result callback uses both.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetFollowUpList;
import com.jalnerex.ehealth.user.bean.FollowupBean;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;

public class FollowupActivity extends BaseActivity {
    PullToRefreshListView listView;

    private QuickAdapter<FollowupBean> mAdapter;
    private StateLayout mStateLayout;

    /**
     * These are String.format templates with one %s each; null doctor names and dates pass through
     * StringUtils.replaceNull before filling them.
     */
    private String DOCTOR_NAME = "随访医生：%s";
    private String RECORD_TIME = "随访时间：%s";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_followup);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        listView = (PullToRefreshListView) this.findViewById(R.id.listView);
    }

    private void initAdapter() {
        // Each row shows the chronic type name, the doctor and the date, and always the same
        // follow-up icon.
        mAdapter = new QuickAdapter<FollowupBean>(this, R.layout.item_medical_record_new) {
            @Override
            protected void convert(BaseAdapterHelper helper, FollowupBean item) {
                helper.setText(R.id.tvDiseaseMRN, item.getChronicTypeName())
                        .setText(R.id.tvReceptionDoctorMRN, String.format(DOCTOR_NAME, StringUtils.replaceNull(item.getFollowupBy())))
                        .setText(R.id.tvReceptionTimeMRN, String.format(RECORD_TIME, StringUtils.replaceNull(item.getFollowupDate())))
                        .setImageResource(R.id.ivIconMRN, R.drawable.icon_followup_list);
            }
        };
    }

    /**
     * The plain call shows a progress dialog; pull refresh calls getData(false) because the list's
     * own spinner already shows progress.
     */
    public void getData() {
        getData(true);
    }

    public void getData(boolean showDialog) {
        // If PORTAL_ID was never stored, the empty default is sent as the portal id.
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, showDialog);
        utils.httpPost("/ehealth.portalapi/api/PersonInfo/GetFollowupList", new GetFollowUpList(portalId, "90000"));
        utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String content, AsyncHttpClientUtils.PagingResult pagingResult) {
                // The pull spinner is stopped before any branch, so it ends on success, on an
                // error reply and on transport failure alike.
                listView.onRefreshComplete();
                if (success) {
                    GetFollowUpList.Response result = CoreGsonUtil.json2bean(content, GetFollowUpList.Response.class);
                    if (result.isOkResult()) {
                        if (result.getObj() != null && result.getObj().size() > 0) {
                            mStateLayout.showContent();
                            // clear before addAll replaces the rows rather than appending, so
                            // repeated refreshes don't duplicate them.
                            mAdapter.clear();
                            mAdapter.addAll(result.getObj());
                        } else {
                            mStateLayout.showEmpty();
                        }
                    } else {
                        showShortToast(result.getReason());
                    }
                } else {
                    // On transport failure the content string itself is what the user sees in the
                    // toast.
                    showShortToast(content);
                }
            }
        });
    }

    @Override
    protected void initView() {
        setTitle("随访记录");
        initAdapter();
        listView.setAdapter(mAdapter);
        listView.getRefreshableView().setFooterDividersEnabled(false);
        mStateLayout = new StateLayout(this, listView);
        getData();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the parent's adapter rather than mAdapter because a
                // ListView with header rows wraps its adapter, and a position would then be off by
                // the header count.
                FollowupBean item = ((FollowupBean) parent.getAdapter().getItem(position));
                FollowupDetailActivity.startAction(
                        FollowupActivity.this,
                        item.getPersonId(),
                        item.getChronicType(),
                        item.getFollowupDate()
                );
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false);
            }
        });
    }
}
