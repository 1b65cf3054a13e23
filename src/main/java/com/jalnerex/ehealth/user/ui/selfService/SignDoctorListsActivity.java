/*
 * Lists family-doctor signings, either clinic-wide (isAll true, the default) or the user's own,
 * and opens the doctor details screen on a tap. The base search activity asks for pages through
 * getListDatas, which posts to the chosen endpoint and passes the rows to updateDataAndUI.
 * searchData separately fetches quick-search suggestions into qList, which returnToResultListItem
 * later indexes. The activity registers with EventBus in initView and unregisters in onDestroy, so
 * each UpdateSignStateEvent received in between updates matching rows.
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
import com.jalnerex.ehealth.user.adapter.SignDoctorListAdapter;
import com.jalnerex.ehealth.user.apiBean.GetSignDoctorList;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseSearchActivity;
import com.jalnerex.ehealth.user.bean.QuickSearchResultBean;
import com.jalnerex.ehealth.user.bean.SignDoctorBean;
import com.jalnerex.ehealth.user.events.UpdateSignStateEvent;
import com.jalnerex.ehealth.user.ui.doctorService.SignDoctorDetailsActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SignDoctorListsActivity extends BaseSearchActivity {
    private int mItem;
    private boolean isAll;
    /**
     * Latest quick-search suggestions; their positions are the ones passed to
     * returnToResultListItem.
     */
    private List<QuickSearchResultBean> qList;
    private String url;
    private AsyncHttpClientUtils clientUtils;
    private StateLayout mStateLayout;

    /**
     * Starts the activity itself and also returns the intent, so callers must not start it again.
     * isAll picks the endpoint, title, empty message and search box visibility.
     */
    public static Intent startAction(Context context, boolean isAll) {
        Intent intent = new Intent();
        intent.setClass(context, SignDoctorListsActivity.class);
        intent.putExtra("isAll", isAll);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Defaults to true when the extra is absent, giving the clinic-wide list.
        isAll = getIntent().getBooleanExtra("isAll", true);
        if (!isAll) {
            url = "/ehealth.portalapi/api/User/GetMySignDoctorList";
        } else {
            url = "/ehealth.portalapi/api/User/GetClincSignDoctorList";
        }

        getPullToRefreshListView().getRefreshableView().setDividerHeight(0);
        super.initView();
        // Wraps the view with id con_fr_all_a; it stays in the loading state until the first
        // response reaches getData's callback.
        mStateLayout = new StateLayout(this, findViewById(R.id.con_fr_all_a));
        if (isAll) {
            setTitle("家庭医生签约");
            mStateLayout.setEmptyMessage("该医院暂无家庭医生签约服务");
        } else {
            mStateLayout.setEmptyMessage("当前暂无签约记录");
            setTitle("我的签约");
        }

        mStateLayout.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onBackBtnClick() {
        hideSoftKeyBroad();
        OnBack();
    }

    /**
     * Sends the stored portal id when logged in, otherwise "guest" with the unlogged header;
     * pageNum goes as a string. Each call replaces clientUtils with a new client.
     */
    private void getData(final int pageNum, boolean showDialog) {
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        clientUtils = new AsyncHttpClientUtils(this, showDialog);
        if (SharedPreferenceUtil.isLogin()) {
            clientUtils.httpPost(url, new GetSignDoctorList(portalId, "90000", mKeyword, String.valueOf(pageNum), "1"));
        } else {
            clientUtils.httpPost(url, new GetSignDoctorList("guest", "90000", mKeyword, String.valueOf(pageNum), "1").setUnLoginHeader());
        }
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String result, AsyncHttpClientUtils.PagingResult pagingResult) {
                // Any response, successful or not, leaves the loading state.
                mStateLayout.showContent();
                if (success) {
                    GetSignDoctorList.Response rsp = CoreGsonUtil.json2bean(result, GetSignDoctorList.Response.class);
                    if (rsp.isOkResult()) {
                        // On later pages, a null or empty list or code "-1" marks the end: a toast
                        // plus updateDataAndUI(false, null).
                        if (pageNum > 1) {
                            if (rsp.getList() == null || rsp.getList().size() < 1 || "-1".equals(rsp.getCode())) {
                                showShortToast("没有更多数据了");
                                updateDataAndUI(false, null);
                                return;
                            } else {
                                updateDataAndUI(true, rsp.getList());
                            }
                        } else {
                            // On the first page, no rows and a keyword keeps the list view with a
                            // not-found toast. No rows and no keyword shows the empty message
                            // instead.
                            if (rsp.getList() == null || rsp.getList().size() < 1 || "-1".equals(rsp.getCode())) {
                                // A null mKeyword also counts as a search here, since
                                // "".equals(null) is false.
                                if (!"".equals(mKeyword)) {
                                    updateDataAndUI(true, null);
                                    showShortToast("很抱歉，没有找到符合条件的医生");
                                } else {
                                    mStateLayout.showEmpty();
                                }
                            } else {
                                updateDataAndUI(true, rsp.getList());
                            }
                        }
                    } else {
                        updateDataAndUI(false, null);
                        showShortToast(rsp.getReason());
                    }
                } else {
                    updateDataAndUI(false, null);
                    showShortToast(result);
                }
                // Runs after every branch except the no-more-data return above.
                checkMode();
            }

        });
    }

    /**
     * Suggestion query with an empty page number and "0" as the last argument, always using the
     * stored portal id. Only a non-empty, non-"-1" result replaces qList and shows suggestions;
     * otherwise the previous qList stays.
     */
    @Override
    protected void searchData() {

        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, false);
        clientUtils.httpPost(url, new GetSignDoctorList(portalId, "90000", mKeyword, "", "0"));
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String result, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (success) {
                    GetSignDoctorList.Response rsp = CoreGsonUtil.json2bean(result, GetSignDoctorList.Response.class);
                    if (rsp.isOkResult() && rsp.getList() != null && rsp.getList().size() > 0 && !"-1".equals(rsp.getCode())) {
                        List<SignDoctorBean> list = rsp.getList();
                        qList = new ArrayList<>();
                        for (SignDoctorBean bean : list) {
                            // Keeps the employee id so a tapped suggestion can open that doctor's
                            // details.
                            QuickSearchResultBean quickResult = new QuickSearchResultBean(bean.getEmployeeName(), bean.getEmployeeId(), bean.getDepartment(), "");
                            qList.add(quickResult);
                        }
                        showQuickSearchData(qList);
                    }
                } else {
                    showShortToast("网络环境异常,请检查您的网络");
                }
            }
        });
    }

    /**
     * Called on the main thread by EventBus through its onEventMainThread naming rule. It updates
     * every loaded row whose employee id matches and then redraws.
     */
    public void onEventMainThread(UpdateSignStateEvent event) {

        for (SignDoctorBean bean : (List<SignDoctorBean>) getmAdapter().getListData()) {
            if (event.getEmployeeId().equals(bean.getEmployeeId())) {
                bean.setState(event.getState());
            }
        }
        getmAdapter().notifyDataSetChanged();
    }

    @Override
    protected void getListDatas(int pageNum, int pageSize, boolean showDialog) {
        getData(pageNum, showDialog);
    }

    @Override
    protected BaseListViewAdapter<SignDoctorBean> createListAdapter() {
        return new SignDoctorListAdapter(this, isAll);
    }

    @Override
    protected void returnToResultListItem(int position) {
        // position indexes qList, so it must match the order given to showQuickSearchData.
        SignDoctorDetailsActivity.startAction(this, qList.get(position).getId());
    }

    @Override
    protected void onListViewItemClickListener(AdapterView parent, View view, int position, long id) {
        // Shifted by one because the pull-to-refresh list counts its header row in click
        // positions.
        SignDoctorBean bean = (SignDoctorBean) getmAdapter().getItem(position - 1);
        SignDoctorDetailsActivity.startAction(this, bean.getEmployeeId());
    }

    @Override
    protected boolean setSearchViewVisiable() {
        // The search box is shown only in clinic-wide mode, with the same default of true as
        // initView.
        return this.getIntent().getBooleanExtra("isAll", true);
    }

    @Override
    protected String getHindText() {
        return "请输入医院名、医生名、科室名、病症";
    }

    @Override
    protected String getSearchEmptyTips() {
        return "很抱歉，没有找到符合条件的医生";
    }

}
