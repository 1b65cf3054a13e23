/*
 * Binds each patient entry to a row layout that has a swipe menu, and marks the account holder's
 * own entry. Taps on the row body and on the remove view go to one listener, which the hosting
 * fragment sets. Each click handler reads the listener when it fires, so a listener set after rows
 * are bound is still used. Taps are ignored while no listener is set.
 */
package com.jalnerex.ehealth.user.ui.ds.paient;

import android.content.Context;
import android.view.View;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetPatientListResp;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class DSPatientListAdapter extends CommBaseRecyclerViewAdapter<GetPatientListResp.MemberListBean> {

    private ClickListener mClickListener;

    DSPatientListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_ds_patient_info;
    }

    @Override
    protected void bindData(CommRecyclerItemView holderView, GetPatientListResp.MemberListBean dataBean, int position) {
        holderView.setText(R.id.tvPatientName,
                String.valueOf(dataBean.isSelf() ? dataBean.getMemberName() + "(本人)" : dataBean.getMemberName()));
        holderView.getView(R.id.tvHintMySelf).setVisibility(dataBean.isSelf() ? View.VISIBLE : View.GONE);
        holderView.getView(R.id.tvHintOtherPatient).setVisibility(dataBean.isSelf() ? View.VISIBLE : View.GONE);

        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holderView.getView(R.id.swlDelete);
        // The self entry cannot be swiped, so its remove view cannot be reached. Rows are
        // recycled, so the flag is set again on every bind for both cases.
        swipeMenuLayout.setSwipeEnable(!dataBean.isSelf());

        // Both handlers are replaced on every bind, so a recycled row reports its current bean and
        // the position captured when it was bound.
        holderView.getView(R.id.flPatient).setOnClickListener(v -> {
            if (this.mClickListener != null) {
                mClickListener.click(dataBean, position);
            }
        });

        holderView.getView(R.id.tvRemovePatient).setOnClickListener(v -> {
            if (this.mClickListener != null) {
                mClickListener.delete(dataBean, position);
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Callback the fragment implements: click fires for a tap on the row body and opens editing;
     * delete fires for a tap on the remove view and asks for confirmation.
     */
    interface ClickListener {
        void click(GetPatientListResp.MemberListBean patientInfoBean, int position);

        void delete(GetPatientListResp.MemberListBean patientInfoBean, int position);
    }
}
