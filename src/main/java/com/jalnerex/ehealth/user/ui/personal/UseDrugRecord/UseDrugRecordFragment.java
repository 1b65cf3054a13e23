/*
 * Lists the user's pill boxes and opens a box's dose records when a row is tapped. onViewCreated
 * sets the click handler and loads with a dialog, and pull-down refresh reloads without one. Each
 * load posts UseDrugRecordData. It passes the parsed list to the inherited updateDataAndUI, or
 * false and null after a toast.
 */
package com.jalnerex.ehealth.user.ui.personal.UseDrugRecord;

import android.os.Bundle;
import android.view.View;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseListviewFragment;
import com.jalnerex.ehealth.user.ui.personal.BrainPowerDrugBox.BrainPowerDrugBoxActivity;
import com.pulltorefresh.PullToRefreshBase;

/**
 * 用药记录中电子药盒列表
 */

public class UseDrugRecordFragment extends BaseListviewFragment<UseDrugRecordBean> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getRefreshLayout().setOnItemClickListener((parent, view1, position, id) -> {
            // The clicked item is taken from the view's own adapter and passed whole to
            // BrainPowerDrugBoxActivity, which carries it in its extras.
            UseDrugRecordBean dataBean = (UseDrugRecordBean) parent.getAdapter().getItem(position);
            BrainPowerDrugBoxActivity.startCurrAct(mBaseActivity, dataBean);
        });

        getUseDrugRecordData(true);
    }

    @Override
    protected PullToRefreshBase.Mode setRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    /**
     * Paging parameters are ignored; the full box list is fetched on every refresh.
     */
    @Override
    protected void refreshListData(int pageNo, int pageSize, boolean isLoadMore) {
        getUseDrugRecordData(false);
    }

    @Override
    protected BaseListViewAdapter<UseDrugRecordBean> createListAdapter() {
        return new UseDrugRecordAdapter(mBaseActivity);
    }


    private void getUseDrugRecordData(boolean showDialog) {

        AsyncHttpClientUtils httpUtils = new AsyncHttpClientUtils(mBaseActivity, showDialog);
        httpUtils.setNext(new FragmentNext(this));
        httpUtils.httpPost(UseDrugRecordData.ADDRESS, new UseDrugRecordData());

        httpUtils.setOnResultListener((isSuccess, s, proj) -> {

            // s is the reply JSON on success and the toast message on failure.
            if (isSuccess) {
                UseDrugRecordData.Response data = CoreGsonUtil.json2bean(s,
                        UseDrugRecordData.Response.class);

                if (data.isOkResult()) {
                    updateDataAndUI(true, data.getList());
                } else {
                    showShortToast(data.getReason());
                    updateDataAndUI(false, null);
                }
            } else {
                showShortToast(s);
                updateDataAndUI(false, null);
            }
        });
    }
}
