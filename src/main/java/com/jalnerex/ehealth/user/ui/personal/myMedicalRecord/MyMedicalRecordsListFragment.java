/*
 * Shows the user's medical records as a paged list and opens the detail screen for a tapped
 * record. The base list fragment calls refreshListData with a page index, which posts that index
 * to the medical-list endpoint. The parsed records, or a failure flag, go back through
 * updateDataAndUI so the base class can fill or finish the list.
 */
package com.jalnerex.ehealth.user.ui.personal.myMedicalRecord;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.user.adapter.MyMedicalRecordsAdapter;
import com.jalnerex.ehealth.user.apiBean.MyMedicalRecordsData;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseListviewFragment;
import com.jalnerex.ehealth.user.bean.MyMedicalRecordsBean;
import com.jalnerex.ehealth.user.ui.personal.MyMedicalRecordsDetailActivity;

public class MyMedicalRecordsListFragment extends BaseListviewFragment<MyMedicalRecordsBean> {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tapped row's bean decides whether the detail screen opens as a prescription and
        // which order it loads; the entry type is always the medical one.
        getRefreshLayout().setOnItemClickListener((parent, view, position, id)->{
            MyMedicalRecordsBean item = (MyMedicalRecordsBean) parent.getAdapter().getItem(position);
            MyMedicalRecordsDetailActivity.startCurrentActivity(mBaseActivity,
                    MyMedicalRecordsDetailActivity.ENTER_TYPE_MEDICAL,
                    item.isPrescription(),
                    item.getOrderId());
        });
        // Starts the first load once the click listener is in place.
        doRefresh(true);
    }

    @Override
    protected void refreshListData(int pageIndex, int pageSize, boolean pageLoadFirstTimeshowDialog) {
        // Only the page index and the dialog flag are passed on, and the request body is built
        // from the index alone.
        getMyMedicalRecords(pageIndex, pageLoadFirstTimeshowDialog);
    }

    @Override
    protected BaseListViewAdapter<MyMedicalRecordsBean> createListAdapter() {
        return new MyMedicalRecordsAdapter(mBaseActivity);
    }

    /**
     * 获取我的病历记录列表
     */
    private void getMyMedicalRecords(int pageIndex, boolean showDialog) {
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(mBaseActivity, showDialog);
        httpClientUtils.setNext(new FragmentNext(this));
        httpClientUtils.httpPost("/ehealth.portalapi/api/Health/GetMyMedicalList", new MyMedicalRecordsData(pageIndex));
        // Every outcome calls updateDataAndUI exactly once: an OK result passes the parsed list,
        // and anything else passes false with null, followed by a toast of the server reason or
        // the raw failure text.
        httpClientUtils.setOnResultListener((isSuccess, resultStr, result)->{
            if (isSuccess) {
                MyMedicalRecordsData.Response response = CoreGsonUtil.json2bean(resultStr, MyMedicalRecordsData.Response.class);
                if (response.isOkResult()) {
                    updateDataAndUI(true, response.listMyMedical);
                } else {
                    updateDataAndUI(false, null);
                    showShortToast(response.getReason());
                }
            } else {
                updateDataAndUI(false, null);
                showShortToast(resultStr);
            }
        });
    }
}
