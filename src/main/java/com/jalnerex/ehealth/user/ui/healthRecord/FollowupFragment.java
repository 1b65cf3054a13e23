/*
 * Offers the follow-up list as a fragment. It uses the same endpoint, request and reply handling
 * as FollowupActivity, with a plainer row layout that has no icon. initView builds the adapter and
 * StateLayout and makes the first load with a progress dialog; pulls reload without the dialog,
 * and taps open FollowupDetailActivity with the row's person id, chronic type and date. The
 * fragment registers with the default EventBus in onCreateView and unregisters in onDestroyView,
 * and a ChangeHospitalEvent in between reloads the list.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetFollowUpList;
import com.jalnerex.ehealth.user.bean.FollowupBean;
import com.jalnerex.ehealth.user.events.ChangeHospitalEvent;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;
import com.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

public class FollowupFragment extends BaseFragment {
    PullToRefreshListView listView;

    private QuickAdapter<FollowupBean> mAdapter;
    private StateLayout mStateLayout;

    private String DOCTOR_NAME = "随访医生：%s";
    private String RECORD_TIME = "随访时间：%s";

    /**
     * The argument Bundle is empty; nothing in this class reads arguments.
     */
    public static FollowupFragment newInstance() {
        FollowupFragment fragment = new FollowupFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_followup, container, false);
        // Each onCreateView registers once and the matching onDestroyView unregisters, so a
        // recreated view does not leave a second registration.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initViewIds(View parentView) {
        super.initViewIds(parentView);
        listView = (PullToRefreshListView) parentView.findViewById(R.id.listView);
    }

    @Override
    protected void initView() {
        initAdapter();
        listView.setAdapter(mAdapter);
        listView.getRefreshableView().setFooterDividersEnabled(false);
        mStateLayout = new StateLayout(getActivity(), listView);
        getData();
    }

    @Override
    protected void initListener() {
        // The item comes from the parent's adapter, which includes any header rows, so position
        // lines up without adjusting for headers.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            FollowupBean item = ((FollowupBean) parent.getAdapter().getItem(position));
            FollowupDetailActivity.startAction(
                    getActivity(),
                    item.getPersonId(),
                    item.getChronicType(),
                    item.getFollowupDate()
            );
        });
        // A pull reloads without the progress dialog; the result callback stops the pull spinner.
        listView.setOnRefreshListener(refreshView -> getData(false));
    }

    /**
     * Unlike the activity list, rows use item_medical_record with tv_name, tv_doctor and tv_time,
     * and no icon is set.
     */
    private void initAdapter() {
        mAdapter = new QuickAdapter<FollowupBean>(getActivity(), R.layout.item_medical_record) {
            @Override
            protected void convert(BaseAdapterHelper helper, FollowupBean item) {
                helper.setText(R.id.tv_name, item.getChronicTypeName())
                        .setText(R.id.tv_doctor, String.format(DOCTOR_NAME, StringUtils.replaceNull(item.getFollowupBy())))
                        .setText(R.id.tv_time, String.format(RECORD_TIME, StringUtils.replaceNull(item.getFollowupDate())));
            }
        };
    }

    public void getData() {
        getData(true);
    }

    public void getData(boolean showDialog) {
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(getActivity(), showDialog);
        // FragmentNext ties the request to this fragment, which the activity version of the list
        // does not do.
        utils.setNext(new FragmentNext(this));
        utils.httpPost("/ehealth.portalapi/api/PersonInfo/GetFollowupList", new GetFollowUpList(portalId, "90000"));
        utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String content, AsyncHttpClientUtils.PagingResult pagingResult) {
                // Stopping the refresh first ends the pull spinner on every outcome, including the
                // first load, when no pull is in progress.
                listView.onRefreshComplete();
                if (success) {
                    GetFollowUpList.Response result = CoreGsonUtil.json2bean(content, GetFollowUpList.Response.class);
                    if (result.isOkResult()) {
                        if (result.getObj() != null && result.getObj().size() > 0) {
                            mStateLayout.showContent();
                            // Clearing before adding swaps in the whole reply, so a reload after a
                            // hospital change does not keep rows from the previous list.
                            mAdapter.clear();
                            mAdapter.addAll(result.getObj());
                        } else {
                            mStateLayout.showEmpty();
                        }
                    } else {
                        // An error reply keeps the current rows and only shows the reason.
                        showShortToast(result.getReason());
                    }
                } else {
                    showShortToast(content);
                }
            }
        });
    }

    /**
     * greenrobot EventBus calls onEvent on the thread that posted the event, not necessarily the
     * main thread. A hospital change reloads the list with the progress dialog.
     */
    public void onEvent(ChangeHospitalEvent event) {
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
