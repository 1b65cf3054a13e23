/*
 * Shows a pull-to-refresh list of doctor conversations that reloads through getDoctorList in three
 * cases: when the fragment becomes visible to the user, on a pull from the top, and when a
 * ChangeHospitalEvent is posted. It registers with the default EventBus once its view exists and
 * unregisters when the view is destroyed, so events reach it only while the view is alive. Rows
 * come from the adapter returned by createListAdapter.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.os.Bundle;
import android.view.View;

import com.jalnerex.ehealth.user.adapter.DoctorCommunicationListAdapter;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseListviewFragment;
import com.jalnerex.ehealth.user.bean.DoctorCommunicationModel;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;
import com.jalnerex.ehealth.user.events.ChangeHospitalEvent;
import com.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

public class DoctorCommunicationListFragment extends BaseListviewFragment<DoctorCommunicationModel> {

    public static DoctorCommunicationListFragment newInstance() {
        DoctorCommunicationListFragment fragment = new DoctorCommunicationListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the true case loads; hiding the fragment, for example when a pager swipes away,
        // triggers nothing.
        if(isVisibleToUser){
            getDoctorList();
        }
    }

    /**
     * EventBus finds this method by its onEventMainThread name and calls it on the main thread, so
     * the reload may touch views.
     */
    public void onEventMainThread(ChangeHospitalEvent event) {
        getDoctorList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void refreshListData(int page, int pageSize, boolean isRefresh) {
        // The page and pageSize arguments are ignored, so every refresh reloads the whole list.
        getDoctorList();
    }

    @Override
    protected PullToRefreshBase.Mode setRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    protected BaseListViewAdapter<DoctorCommunicationModel> createListAdapter() {
        // The two true flags and the ask-health-manager order type are passed straight to the
        // adapter and decide how it renders rows.
        return new DoctorCommunicationListAdapter(getActivity(), OrderTypeEnum.TYPE_ASK_HEALTH_MANAGER, true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void getDoctorList(){
    }
}
