/*
 * Lists the doctors who offer outpatient appointments, in pages, optionally filtered by mKeyword.
 * getData posts GetAppointmentDoctorList with the page number and passes the doctors to
 * updateDataAndUI. searchData runs a separate query with no page number; its hits fill qList and
 * the quick-search list. onResume reloads from the default page, showing the loading state first.
 * A list row or a quick-search hit opens DoctorDetailsActivity.
 */
package com.jalnerex.ehealth.user.ui.selfService;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.OutpatientReservationListAdapter;
import com.jalnerex.ehealth.user.apiBean.GetReservationDoctorList;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseSearchActivity;
import com.jalnerex.ehealth.user.bean.QuickSearchResultBean;
import com.jalnerex.ehealth.user.bean.ReservationDoctorBean;
import com.jalnerex.ehealth.user.ui.doctorService.DoctorDetailsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门诊就诊预约服务页
 */
public class OutpatientReservationListsActivity extends BaseSearchActivity {
    /**
     * Replaced by a new instance on each getData call.
     */
    private AsyncHttpClientUtils clientUtils;
    private String url;
    private StateLayout mStateLayout;
    private List<QuickSearchResultBean> qList;//搜索列表数据
    public static Intent startAction(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OutpatientReservationListsActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void initView() {
        setTitle("门诊就诊预约");
        getPullToRefreshListView().getRefreshableView().setDividerHeight(0);
        super.initView();
        // The state view wraps con_fr_all_a and starts in the loading state until the first
        // response arrives.
        mStateLayout = new StateLayout(this, findViewById(R.id.con_fr_all_a));
        mStateLayout.setEmptyMessage("该医院暂无门诊就诊预约服务");
        mStateLayout.showLoading();
    }

    @Override
    protected void onBackBtnClick() {
        hideSoftKeyBroad();
        OnBack();
    }

    private void getData(final int pageNum, boolean isShowDialog) {
        // Falls back to "guest" when no portal id is stored, while searchData falls back to "".
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "guest");
        clientUtils = new AsyncHttpClientUtils(this, isShowDialog);

        // Logged-out users send the same request with setUnLoginHeader applied.
        if (SharedPreferenceUtil.isLogin())
            clientUtils.httpPost("/ehealth.portalapi/api/Appointment/GetAppointmentDoctorList", new GetReservationDoctorList(portalId, "90000", mKeyword, String.valueOf(pageNum), "1"));
        else
            clientUtils.httpPost("/ehealth.portalapi/api/Appointment/GetAppointmentDoctorList", new GetReservationDoctorList(portalId, "90000", mKeyword, String.valueOf(pageNum), "1").setUnLoginHeader());
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String str, AsyncHttpClientUtils.PagingResult pageResult) {
                // Switching to content first clears the loading view in every outcome. Only an
                // empty first page with no keyword then moves to the empty view.
                mStateLayout.showContent();

                if (isSuccess) {
                    GetReservationDoctorList.Response response = CoreGsonUtil.json2bean(str, GetReservationDoctorList.Response.class);
                    if (response.isOkResult()) {
                        // On later pages, an empty list or code -1 means the end was reached. On
                        // the first page with a keyword, an empty result keeps the list and shows
                        // a toast; with an empty keyword, the empty view is shown.
                        if (pageNum > 1) {
                            if (response.getList() == null || response.getList().size() < 1||"-1".equals(response.getCode())) {
                                showShortToast("没有更多数据了");
                                updateDataAndUI(false, null);
                            } else {
                                updateDataAndUI(true, response.getList());
                            }
                        } else {
                            if (response.getList() == null || response.getList().size() < 1||"-1".equals(response.getCode())) {
                                // A null mKeyword also counts as a keyword here, because
                                // "".equals(null) is false.
                                if (!"".equals(mKeyword)) {
                                    updateDataAndUI(true, null);
                                    showShortToast("很抱歉，没有找到符合条件的医生");
                                } else {
                                    mStateLayout.showEmpty();
                                }
                            } else {
                                updateDataAndUI(true, response.getList());
                            }
                        }

                    } else {
                        updateDataAndUI(false, null);
                        showShortToast(response.getReason());
                    }
                } else {
                    updateDataAndUI(false, null);
                    // When the request fails, the string returned with the failure is shown as the
                    // toast text.
                    showShortToast(str);
                }
                // Called after every response, whether the load worked or not.
                checkMode();
            }
        });
    }

    @Override
    protected void getListDatas(int pageNum, int pageSize, boolean isShowDialog) {
        getData(pageNum, isShowDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        mStateLayout.showLoading();
        // Runs on every resume, so returning from the detail page reloads the first page.
        getData(defaultPageNum(), false);
    }

    @Override
    protected BaseListViewAdapter<ReservationDoctorBean> createListAdapter() {
        return new OutpatientReservationListAdapter(this);
    }

    @Override
    protected void returnToResultListItem(int position) {
        ReservationDoctorBean doctorBean = new ReservationDoctorBean();
        // qList is set only by a successful, non-empty search, so position indexes the last
        // quick-search results shown; before any such search, qList is null.
        doctorBean.setEmployeeId(qList.get(position).getId());
        doctorBean.setClinicId("90000");
        DoctorDetailsActivity. startDoctorDetails(this, doctorBean, 216, true);
    }

    @Override
    protected void searchData() {
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, false);
        utils.httpPost("/ehealth.portalapi/api/Appointment/GetAppointmentDoctorList", new GetReservationDoctorList(portalId, "90000", mKeyword, "", "0"));
        utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String str, AsyncHttpClientUtils.PagingResult pageResult) {
                if (isSuccess) {
                    GetReservationDoctorList.Response response = CoreGsonUtil.json2bean(str, GetReservationDoctorList.Response.class);
                    // Only an accepted, non-empty response without code -1 replaces qList.
                    // Otherwise the previous qList stays and no toast is shown for an empty
                    // result.
                    if (response.isOkResult() && !(response.getList() == null || response.getList().size() <= 0||"-1".equals(response.getCode()))) {
                        List<ReservationDoctorBean> list = response.getList();

                        // A new list for each search, so a position from the quick list always
                        // indexes the latest hits.
                        qList = new ArrayList<>();
                        for (ReservationDoctorBean dateBean : list) {
                            QuickSearchResultBean result = new QuickSearchResultBean(
                                    dateBean.getEmployeeName(),
                                    dateBean.getEmployeeId(),
                                    dateBean.getDepartment(),
                                    "");
                            qList.add(result);
                        }
                        showQuickSearchData(qList);
                    }
                } else showShortToast("网络环境异常,请检查您的网络");
            }
        });
    }

    @Override
    protected void onListViewItemClickListener(AdapterView adapterView, View view, int position, long id) {
        // The click position is one ahead of the adapter index, so one is subtracted before
        // getItem.
        DoctorDetailsActivity.startDoctorDetails(this, (Serializable) getmAdapter().getItem(position - 1), 1, false);
    }

    @Override
    protected String getHindText() {
        // Hint text shown in the search box.
        return "请输入医院名、医生名、科室名、病症";
    }

    @Override
    protected String getSearchEmptyTips() {
        return "很抱歉，没有找到符合条件的医生";
    }

}
