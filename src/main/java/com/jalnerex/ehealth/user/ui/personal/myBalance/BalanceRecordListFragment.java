/*
 * Loads and shows the balance records of one type in a pull-to-refresh list. The type comes from
 * the arguments and selects both the adapter and the request parameter. getRecordInfo posts the
 * request, parses the JSON reply and passes the list or a failure to updateDataAndUI. The list
 * refreshes only by pulling from the top, and the first load starts in onViewCreated.
 */
package com.jalnerex.ehealth.user.ui.personal.myBalance;

import android.os.Bundle;
import android.view.View;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.user.adapter.BalanceRecordAdapter;
import com.jalnerex.ehealth.user.apiBean.platform.BalanceRecordData;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseListviewFragment;
import com.pulltorefresh.PullToRefreshBase;

public class BalanceRecordListFragment extends BaseListviewFragment<BalanceRecordData.Response.InfoListBean> {
    /**
     * The type markers are compared by value with mType; they are not final.
     */
    public static int TYPE_MY_INCOM = 0x123;
    public static int TYPE_RECORD = 0x567;

    public static String KEY_TYPE = "type";
    public int mType = 0;



    public static BalanceRecordListFragment getInstance(int type){
        BalanceRecordListFragment fragment = new BalanceRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE,type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doRefresh();
    }

    @Override
    protected PullToRefreshBase.Mode setRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Arguments are read before super.onCreate, so mType is already set if the base class
            // uses it during creation.
            mType = getArguments().getInt(KEY_TYPE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void refreshListData(int pageNum, int pageSize, boolean isReset) {
        // Page number, size and reset flag are ignored; every refresh reloads the whole list with
        // one request.
        getRecordInfo();
    }

    @Override
    protected BaseListViewAdapter<BalanceRecordData.Response.InfoListBean> createListAdapter() {
        return new BalanceRecordAdapter(mBaseActivity,mType);
    }

    public void getRecordInfo() {
        AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(mBaseActivity, false);
        asyncHttpClientUtils.setNext(new FragmentNext(this));
        // The income type sends "1"; any other value, including the default 0, sends "2". For
        // example, TYPE_RECORD sends "2".
        asyncHttpClientUtils.httpPost(BalanceRecordData.ADDRESS,
                new BalanceRecordData(mType==TYPE_MY_INCOM?"1":"2"));

        asyncHttpClientUtils.setOnResultListener((success, resultMsg, data) -> {
            if (success) {
                BalanceRecordData.Response resp =
                        CoreGsonUtil.json2bean(resultMsg, BalanceRecordData.Response.class);
                // A reply counts only when the parsed result is ok and its code is "0"; any other
                // reply marks the load failed and toasts the server's reason.
                if (resp.isOkResult() && "0".equals(resp.getCode())) {
                    updateDataAndUI(true, resp.getInfoList());
                } else {
                    updateDataAndUI(false, null);
                    showShortToast(resp.getReason());
                }
            }else {
                // On failure resultMsg is shown as the toast text and the list is marked failed.
                showShortToast(resultMsg);
                updateDataAndUI(false, null);
            }
        });
    }
}
