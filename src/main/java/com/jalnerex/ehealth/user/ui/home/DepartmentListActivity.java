/*
 * Lists departments fetched from the portal API in a vertical RecyclerView. Tapping a department
 * opens FreeAskActivity with that department's title. The adapter is created in initView and used
 * in initListener and in the request callback, so initView must run before the other two. The list
 * is requested once, at the end of initView.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.DepListAdapter;
import com.jalnerex.ehealth.user.apiBean.GetDepartmentList;
import com.jalnerex.ehealth.user.ui.healthRecord.FreeAskActivity;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;

/**
 * 科室列表activity
 */
public class DepartmentListActivity extends BaseActivity {

    RecyclerView rvDepList;
    private DepListAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViewIds looks up rvDepList.
        setContentView(R.layout.act_dep_list);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();

        rvDepList = findViewById(R.id.rvDepList);
    }

    @Override
    protected void initView() {
        setTitle("科室列表");
        mAdapter = new DepListAdapter(this);
        rvDepList.setLayoutManager(new LinearLayoutManager(this));
        rvDepList.addItemDecoration(new DividerItemDecoration(1));
        rvDepList.setAdapter(mAdapter);


        // Runs only after the adapter is attached, because the callback passes data to mAdapter.
        getDepList();
    }

    @Override
    protected void initListener() {
        // Uses mAdapter from initView, so it throws NullPointerException if initView has not run.
        // Only the title of the tapped department is passed on.
        mAdapter.setOnItemListener((adapter, position) -> {
            FreeAskActivity.startAction(DepartmentListActivity.this, adapter.getItem(position).getTitle());
        });
    }


    /**
     * 科室列表
     */
    private void getDepList() {

        final AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, true);
        // The listener is attached before the request is sent.
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean suc, String json, AsyncHttpClientUtils.PagingResult result) {
                if (suc) {
                    GetDepartmentList.Response response = CoreGsonUtil.json2bean(json, GetDepartmentList.Response.class);
                    if (response.isOk()) {

                        // A null or empty list only shows a toast and leaves the adapter as it
                        // was. A non-empty list goes to setListData.
                        if (response.getDepartmentList() == null || response.getDepartmentList().size() <= 0) {
                            showShortToast("暂无更多科室！");
                        } else {
                            mAdapter.setListData(response.getDepartmentList());
                        }

                    } else {
                        // On a reply that is not OK, the server's reason text is shown.
                        showShortToast(response.getReason());
                    }
                } else {
                    // A failed request shows the generic getDataFailed string.
                    showShortToast(R.string.getDataFailed);
                }
            }
        });

        // The request body is a new GetDepartmentList with no arguments.
        clientUtils.httpPost("/ehealth.portalApi/api/User/GetDepartmentList", new GetDepartmentList());
    }

}
