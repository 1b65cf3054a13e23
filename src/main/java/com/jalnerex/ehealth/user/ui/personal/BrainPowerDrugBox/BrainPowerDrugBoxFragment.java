/*
 * Loads and lists the dose records for the pill box passed in as a UseDrugRecordBean. getInstance
 * stores the bean in the arguments and getBundleData reads it back. onViewCreated starts the first
 * load with a dialog, and pull-down refresh reloads without one. Each load posts
 * BrainPowerDrugBoxData and passes either the parsed list or a failure to the inherited
 * updateDataAndUI.
 */
package com.jalnerex.ehealth.user.ui.personal.BrainPowerDrugBox;

import android.os.Bundle;
import android.view.View;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseListviewFragment;
import com.jalnerex.ehealth.user.ui.personal.UseDrugRecord.UseDrugRecordBean;
import com.pulltorefresh.PullToRefreshBase;

/**
 * 用药记录中点击一个电子药盒后展示的服药情况
 */

public class BrainPowerDrugBoxFragment extends BaseListviewFragment<BrainPowerDrugBoxBean> {

    public static BrainPowerDrugBoxFragment getInstance(UseDrugRecordBean bean) {
        BrainPowerDrugBoxFragment fragment = new BrainPowerDrugBoxFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(BrainPowerDrugBoxActivity.KEY_SERIALIZABLE_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private UseDrugRecordBean mUseDrugRecordBean;

    @Override
    protected void getBundleData(Bundle savedInstanceState) {
        super.getBundleData(savedInstanceState);
        mUseDrugRecordBean = (UseDrugRecordBean) savedInstanceState
                .getSerializable(BrainPowerDrugBoxActivity.KEY_SERIALIZABLE_BEAN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // 开始获取数据
        getBrainPowerDrugBoxData(true);
    }

    /**
     * pageNo, pageSize and isLoadMore are ignored; every refresh fetches the whole list again.
     */
    @Override
    protected void refreshListData(int pageNo, int pageSize, boolean isLoadMore) {
        // 不做分页 一次获取所有数据
        getBrainPowerDrugBoxData(false);
    }

    /**
     * Only pull-down refresh is enabled, which matches the unpaged loading.
     */
    @Override
    protected PullToRefreshBase.Mode setRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    protected BaseListViewAdapter<BrainPowerDrugBoxBean> createListAdapter() {
        return new BrainPowerDrugBoxAdapter(mBaseActivity);
    }

    private void getBrainPowerDrugBoxData(boolean showDialog) {

        // Without a bean no request is sent and the list is left as it was.
        if (mUseDrugRecordBean == null) {
            return;
        }

        AsyncHttpClientUtils httpUtils = new AsyncHttpClientUtils(mBaseActivity, showDialog);
        httpUtils.setNext(new FragmentNext(this));
        httpUtils.httpPost(BrainPowerDrugBoxData.ADDRESS, new BrainPowerDrugBoxData());

        httpUtils.setOnResultListener((isSuccess, callBackTag, httpObj) -> {

            // On success callBackTag holds the reply JSON; on failure it is the text shown in the
            // toast. Both error paths pass false and null to updateDataAndUI after the toast.
            if (isSuccess) {
                BrainPowerDrugBoxData.Response data = CoreGsonUtil.json2bean(callBackTag,
                        BrainPowerDrugBoxData.Response.class);

                if (data.isOkResult()) {
                    updateDataAndUI(true, data.getList());
                } else {
                    showShortToast(data.getReason());
                    updateDataAndUI(false, null);
                }
            } else {
                showShortToast(callBackTag);
                updateDataAndUI(false, null);
            }
        });
    }
}
