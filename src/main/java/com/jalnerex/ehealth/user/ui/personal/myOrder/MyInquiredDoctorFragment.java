/*
 * Shows a paged list of doctors the user has consulted. Each row has a round avatar, the doctor's
 * name, department|occupation and hospital, and tapping a row opens that doctor's expert detail.
 * The portal id comes in through the arguments Bundle built by getInstance and is read in
 * onCreate. The first page loads once the view exists, and the base list fragment asks for later
 * pages through refreshListData. Both paths run getData, which posts GetMyInquiredDoctorList and
 * passes DoctorList, or a failure, to updateDataAndUI.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMyInquiredDoctorList;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseListviewFragment;
import com.jalnerex.ehealth.user.bean.InquiredDoctorBean;
import com.jalnerex.ehealth.user.ui.doctorService.ExpertDetailActivity;

public class MyInquiredDoctorFragment extends BaseListviewFragment<InquiredDoctorBean> {
    private static final String TAG_PORTAL_ID = "TAG_PORTAL_ID";

    /**
     * Passing the id through the arguments Bundle keeps it when the system recreates the fragment,
     * which a constructor parameter would not.
     */
    public static MyInquiredDoctorFragment getInstance(String portalId) {
        MyInquiredDoctorFragment fragment = new MyInquiredDoctorFragment();
        Bundle args = new Bundle();
        args.putString(TAG_PORTAL_ID, portalId);
        fragment.setArguments(args);
        return fragment;
    }

    private String mPortalId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // mPortalId stays null when no arguments were set.
            mPortalId = arguments.getString(TAG_PORTAL_ID);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes true as the client's second constructor flag; later loads from
        // refreshListData always pass false.
        getData(1, true);
    }

    @Override
    protected void refreshListData(int pageNum, int pageSize, boolean pullToRefresh) {
        // pageSize and pullToRefresh are not passed on; the request carries only the portal id and
        // the page number.
        getData(pageNum, false);
    }

    private void getData(int pageNum, boolean isPullToRefresh) {
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(getActivity(), isPullToRefresh);
        clientUtils.setNext(new FragmentNext(this));
        clientUtils.setOnResultListener((success, data, errorReason) -> {
            if (success) {
                GetMyInquiredDoctorList.Response response =
                        CoreGsonUtil.json2bean(data, GetMyInquiredDoctorList.Response.class);
                if (response.isOk()) {
                    updateDataAndUI(true, response.DoctorList);
                } else {
                    updateDataAndUI(false, null);
                    showShortToast(response.getReason());
                }
            } else {
                updateDataAndUI(false, null);
                // On a transport failure the toast shows data, not errorReason.
                showShortToast(data);
            }
        });
        clientUtils.httpPost("/ehealth.portalapi/api/Visit/GetMyDoctorList",
                new GetMyInquiredDoctorList(mPortalId, pageNum));
    }

    @Override
    protected void initListener() {
        super.initListener();
        getRefreshLayout().setOnItemClickListener((parent, view, position, id) -> {
            InquiredDoctorBean item = (InquiredDoctorBean) parent.getAdapter().getItem(position);
            // Every doctor opens with the same constant 1 as the third argument.
            ExpertDetailActivity.expertInquiry(getActivity(), item.getDoctorId(), 1);
        });
    }

    @Override
    protected BaseListViewAdapter<InquiredDoctorBean> createListAdapter() {
        return new MyAdapter(getActivity());
    }

    /**
     * A static nested class, so it keeps no reference to the fragment and uses only the context
     * given to the base adapter.
     */
    private static class MyAdapter extends BaseListViewAdapter<InquiredDoctorBean> {
        MyAdapter(Context context) {
            super(context);
        }

        @Override
        public void bindView(int position, InquiredDoctorBean bean, ViewHolder viewHolder) {
            ImageView ivDoctorHead = (ImageView) viewHolder.getView(R.id.iv_doctor_head);
            PhotoGlideUtil.loadCirclePatientAvatar(mContext, bean.getImageUrl(), ivDoctorHead);
            viewHolder.setText(R.id.tv_name_doctor, bean.getDoctorName());
            // Department and occupation share one line separated by |; a null part prints as the
            // text null.
            viewHolder.setText(R.id.tv_job_title_doctor, bean.getDepartment() + "|" + bean.getOccupation());
            viewHolder.setText(R.id.tv_hospital_doctor, bean.getWorkingHospital());
        }

        @Override
        public int getLVItemViewLayoutID() {
            return R.layout.layout_common_doctor_simple_item;
        }
    }
}
