/*
 * Binds each selected diagnosis into item_ds_diagnose_selected. It shows the name, followed by the
 * vulgo text in parentheses when present (name "A" with vulgo "B" gives "A(B)"), and marks the
 * check icon from isSelected.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DiagnoseItem;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class DSSelectedDiagnoseAdapter extends CommBaseRecyclerViewAdapter<DiagnoseItem> {

    public DSSelectedDiagnoseAdapter(Context context) {
        super(context);
    }


    @Override
    protected void bindData(CommRecyclerItemView holder, DiagnoseItem data, int position) {
        holder.setText(R.id.tvDiagnoseName, data.getName()+
                (TextUtils.isEmpty(data.getVulgo()) ? "":("("+data.getVulgo()+")")));
        holder.getView(R.id.ivDiagnoseSelected).setSelected(data.isSelected());
    }


    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_ds_diagnose_selected;
    }
}
