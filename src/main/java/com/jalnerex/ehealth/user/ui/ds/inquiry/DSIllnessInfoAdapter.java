/*
 * Adapter that lists diagnoses by name and uses each item's selected flag to set the row's
 * selected state, so the layout can style chosen diagnoses.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.content.Context;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DiagnoseItem;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class DSIllnessInfoAdapter extends CommBaseRecyclerViewAdapter<DiagnoseItem> {
    public DSIllnessInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_ds_diagnose;
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, DiagnoseItem data, int position) {
        holder.setText(R.id.tvDiagnoseItem, data.getName());
        // The state is applied on every bind, so a recycled row never keeps another item's
        // highlight.
        holder.getView(R.id.tvDiagnoseItem).setSelected(data.isSelected());
    }

}
