/*
 * Pages through the teams for one village code and opens a team's detail screen when an item is
 * tapped. The base class drives paging: it calls getData with a page number and size, and each
 * response is reported back through updateData. A signed team comes back as RESULT_OK with
 * REQUEST_CODE, and then the host activity closes.
 */
package com.jalnerex.ehealth.user.ui.threeServer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.user.adapter.ThreeServerListAdapter;
import com.jalnerex.ehealth.user.base.SmartRecyclerViewFragment;
import com.jalnerex.ehealth.user.bean.ThreeServerBean;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetThreeServerListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ThreeServerListResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;

public class ThreeServerListFragment extends SmartRecyclerViewFragment<ThreeServerBean> {

    private static final String KEY_VILLAGE_CODE = "KEY_VILLAGE_CODE";
    /**
     * Matched in onActivityResult so only results from the detail screen close the host.
     */
    private static final int REQUEST_CODE = 1365;

    private String mVillageCode;

    @Override
    protected CommBaseRecyclerViewAdapter<ThreeServerBean> obtainAdapter() {
        return new ThreeServerListAdapter(mBaseActivity);
    }

    @Override
    protected RecyclerView.ItemDecoration obtainItemDecoration() {
        // Returns null, so this list supplies no item decoration.
        return null;
    }

    /**
     * Passes the village code as a fragment argument. Creating the fragment any other way leaves
     * getArguments() null, and onCreate would then fail.
     */
    public static ThreeServerListFragment obtainFragment(String villageCode) {
        ThreeServerListFragment practicingFragment = new ThreeServerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VILLAGE_CODE, villageCode);
        practicingFragment.setArguments(bundle);
        return practicingFragment;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVillageCode = getArguments().getString(KEY_VILLAGE_CODE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        ( (ThreeServerListAdapter) mAdapter ).setCallback(new ThreeServerListAdapter.Callback() {
            @Override
            public void callback(ThreeServerBean bean, int position) {
                // The detail screen is started from the host activity, so its result reaches
                // ThreeServerListActivity, which forwards it here.
                ThreeServerDetailActivity.toDetailPage(getActivity(), bean.getId(), REQUEST_CODE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a signing reported by the detail screen (RESULT_OK with REQUEST_CODE) closes the
        // list; any other result leaves it open.
        if ( Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE ) {
            getActivity().finish();
        }
    }

    @Override
    protected void getData(int currentPage, int requestCount) {

        // java 接口获取数据
        GetThreeServerListReq req = new GetThreeServerListReq(mVillageCode, String.valueOf(currentPage), String.valueOf(requestCount));
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getThreeServerList(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<ThreeServerListResp>(mRxManager) {
                    @Override
                    public void doFinal() {
                        // Stops the pull-to-refresh and load-more indicators on rlSmart for every
                        // outcome.
                        rlSmart.finishAllRefresh();
                    }

                    @Override
                    public void onSuccess(ThreeServerListResp resp) throws Exception {
                        // On success updateData gets the page items and no reason. On a code error
                        // or a failure it gets false with the server reason or the exception
                        // message.
                        updateData(true, resp.getData(), null);
                    }

                    @Override
                    public void onCodeError(ThreeServerListResp resp) throws Exception {
                        updateData(false, null, resp.getReason());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean b) throws Exception {
                        updateData(false, null, e.getMessage());
                    }
                });
    }
}
