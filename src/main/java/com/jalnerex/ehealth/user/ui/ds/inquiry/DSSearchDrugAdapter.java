/*
 * Binds each drug search result into item_ds_search_drug. The name falls back to the universal
 * name, and the spec and manufacturer fall back to a placeholder text. The icon stays visible
 * unless the chronic flag is exactly "0". A drug whose illicit flag is "1" shows the illegal tag
 * in place of the spec, the manufacturer and the dividers.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DrugItem;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class DSSearchDrugAdapter extends CommBaseRecyclerViewAdapter<DrugItem> {

    public DSSearchDrugAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, DrugItem data, int position) {
        holder.setText(R.id.tvDrugName, !TextUtils.isEmpty(data.getDrugName()) ? data.getDrugName() : data.getUniversalName());
        holder.setText(R.id.tvDrugSpec, TextUtils.isEmpty(data.getNorms()) ? "未知待补充" : data.getNorms());
        holder.setText(R.id.tvDrugFactory, !TextUtils.isEmpty(data.getManufacturer()) ? data.getManufacturer() : "未知待补充");
        //是否慢病
        holder.getView(R.id.ivIsMedicare).setVisibility("0".equals(data.getIsChronicMedication()) ? View.GONE : View.VISIBLE);

        //是否非法
        boolean isIllicit = "1".equals(data.getIsIllicit());
        // Visibility is set both ways because rows are reused, so a row last bound to an illicit
        // drug has to be restored.
        holder.getView(R.id.divider1).setVisibility(isIllicit ? View.GONE : View.VISIBLE);
        holder.getView(R.id.divider2).setVisibility(isIllicit ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tvDrugSpec).setVisibility(isIllicit ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tvDrugFactory).setVisibility(isIllicit ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tvIllegalTag).setVisibility(isIllicit ? View.VISIBLE : View.GONE);

    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_ds_search_drug;
    }

}
