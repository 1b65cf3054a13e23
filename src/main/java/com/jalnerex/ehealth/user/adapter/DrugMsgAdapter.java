/*
 * Fills each prescription-drug row by copying five DrugMsgBean fields into matching text views of
 * the item_drug_msg layout.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.DrugMsgBean;

/**
 * 处方记录   处方信息列表  适配器
 */
public class DrugMsgAdapter extends BaseListViewAdapter<DrugMsgBean> {

    public DrugMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(int position, DrugMsgBean itemBean, ViewHolder holder) {
        TextView tvDrugName = holder.getView(R.id.tv_drug_name);
        TextView tvDrugNorms = holder.getView(R.id.tv_drug_norms);
        TextView tvDrugUsage = holder.getView(R.id.tv_drug_usage);
        TextView tvDrugDosage = holder.getView(R.id.tv_drug_dosage);
        TextView tvDrugCount = holder.getView(R.id.tv_drug_count);

        tvDrugName.setText(itemBean.DrugName);
        // The norms view takes DrugNameModel and the dosage view takes DrugFreq; every value goes
        // in unformatted.
        tvDrugNorms.setText(itemBean.DrugNameModel);
        tvDrugUsage.setText(itemBean.DrugUsage);
        tvDrugDosage.setText(itemBean.DrugFreq);
        tvDrugCount.setText(itemBean.DrugTotalAmount);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_drug_msg;
    }
}
