/*
 * Lists patient members from the patient-list response, binding name, sex and age text into each
 * row. The item's selected flag is applied to the row container and to each of its three text
 * views, so both the background and the text styling can show the chosen patient.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.content.Context;

import cn.sytalor.smartmedical.R;

import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetPatientListResp;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

/**
 * The name view id comes from cn.sytalor.smartmedical.R, while the other ids and the layout come
 * from com.jalnerex.ehealth.user.R. item_ds_patient must hold both sets of ids.
 */
public class DSPatientAdapter extends CommBaseRecyclerViewAdapter<GetPatientListResp.MemberListBean> {
    public DSPatientAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return com.jalnerex.ehealth.user.R.layout.item_ds_patient;
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, GetPatientListResp.MemberListBean data, int position) {
        holder.setText(R.id.tvName, data.getMemberName());
        holder.setText(com.jalnerex.ehealth.user.R.id.tvGender, data.getSex());
        holder.setText(com.jalnerex.ehealth.user.R.id.tvAge,data.getAgeText());
        // All four views get the same flag on every bind, so a recycled row never keeps an earlier
        // patient's highlight.
        holder.getView(com.jalnerex.ehealth.user.R.id.llPatientItem).setSelected(data.isSelected());

        holder.getView(com.jalnerex.ehealth.user.R.id.tvAge).setSelected(data.isSelected());
        holder.getView(com.jalnerex.ehealth.user.R.id.tvGender).setSelected(data.isSelected());
        holder.getView(R.id.tvName).setSelected(data.isSelected());
    }
}
