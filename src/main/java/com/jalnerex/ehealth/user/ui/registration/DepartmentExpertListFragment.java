/*
 * Lists a department's doctor schedules for one date in a pull-to-refresh list and opens a
 * doctor's registration screen on tap. The host sets the department code and date before loading.
 * refreshListData sends both with the page number and a page size of 50. uniq then keeps only the
 * first entry per doctor number before updateDataAndUI. changeDate swaps the date and reloads from
 * page 1, and every response path ends by dismissing the host activity's loading indicator.
 */
package com.jalnerex.ehealth.user.ui.registration;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.adapter.SectionExpertAdapter;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseListviewFragment;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetRegistrationListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetRegistrationListResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科室后,按科室查医生挂号,
 */
public class DepartmentExpertListFragment extends BaseListviewFragment<GetRegistrationListResp.DataBean> {

    //科室Code
    private String mDeptCode;
    /**
     * Query date sent with every request and copied onto a tapped item, so it must be set before
     * the first load.
     */
    private String mDate;

    public void setDeptCode(String deptCode) {
        this.mDeptCode = deptCode;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public void changeDate(String date) {
        setDate(date);
        // Each request's observer is created with mRxManager, so this clear comes before the new
        // page-1 request for the changed date.
        mRxManager.clear();
        mPageNum = 1;

        refreshListData(mPageNum, defaultPageSize(), true);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView.setDividerHeight(2);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetRegistrationListResp.DataBean item = (GetRegistrationListResp.DataBean) parent.getItemAtPosition(position);
                // The date is written onto the item before it is passed on, so the doctor screen
                // receives the date the list was queried with.
                item.setOutpdate(mDate);

                RegistrationDoctorInfoActivity.registration(getActivity(), item);
            }
        });
    }

    // 同一医生只保留第一条
    private void uniq(List<GetRegistrationListResp.DataBean> list) {
        // Doctor numbers seen so far and the list indexes of their first entries. For example,
        // doctor numbers A, B, A, C keep indexes 0, 1 and 3, giving A, B, C in their original
        // order. Both lists are local, so a doctor repeated on a later page is not removed.
        List<String> doctors = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();

        int i = 0;
        for (GetRegistrationListResp.DataBean item : list) {
            boolean has = false;
            for (String key : doctors) {
                if (key.equals(item.getDoctorno())) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                doctors.add(item.getDoctorno());
                ids.add(i);
            }
            i++;
        }

        List<GetRegistrationListResp.DataBean> dataBeans = new ArrayList<>();
        for (int id : ids) {
            dataBeans.add(list.get(id));
        }
        // Always passes true, whatever page produced the response, then dismisses the host
        // activity's loading indicator.
        updateDataAndUI(true, dataBeans);
        ((BaseActivity) mBaseActivity).dismissLoading();
    }

    @Override
    protected void refreshListData(int PageNum, int PageSize, boolean hasRefresh) {
        JavaApi api = NetWorkOperationUtil.getApi(JavaApi.class);
        // Page 1 is sent as "firstpage" and any later page as "nextpage", alongside the department
        // code and date.
        GetRegistrationListReq req = new GetRegistrationListReq(mDeptCode,
                mDate, PageSize, PageNum, PageNum == 1 ? "firstpage" : "nextpage");
        api.getRegistrationList(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<GetRegistrationListResp>(mRxManager) {

                    @Override
                    public void onSuccess(GetRegistrationListResp resp) throws Exception {
                        uniq(resp.getData());
                    }

                    @Override
                    public void onCodeError(GetRegistrationListResp resp) throws Exception {
                        showShortToast(resp.obtainReason());
                        // On a server error code or a failure, the adapter is emptied and null
                        // data is pushed, so the list shows no rows instead of rows from an
                        // earlier date or page.
                        mAdapter.clear();
                        updateDataAndUI(true, null);
                        ((BaseActivity) mBaseActivity).dismissLoading();
                    }


                    @Override
                    public void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        showShortToast(e.getLocalizedMessage());
                        mAdapter.clear();
                        updateDataAndUI(true, null);
                        ((BaseActivity) mBaseActivity).dismissLoading();
                    }

                    @Override
                    public void doFinal() {
                    }

                });
    }

    @Override
    protected BaseListViewAdapter<GetRegistrationListResp.DataBean> createListAdapter() {
        return new SectionExpertAdapter(mBaseActivity);
    }

    @Override
    protected PullToRefreshBase.Mode setRefreshMode() {
        // BOTH enables pull-down refresh and pull-up loading of further pages.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int defaultPageSize() {
        // Fifty rows per request; changeDate reads this value as well.
        return 50;
    }
}
