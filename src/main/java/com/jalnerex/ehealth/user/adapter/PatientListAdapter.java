/*
 * Binds patient rows in a ListView. Each row shows the member name and, in a second text view, the
 * sex followed by the ID card number.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.PatientBean;

public class PatientListAdapter extends BaseListViewAdapter<PatientBean> {
    public PatientListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(int position, PatientBean data, ViewHolder holder) {
        TextView mTvName = (TextView) holder.getView(R.id.tv_name_patient);
        TextView mTvAgeAndGender = (TextView) holder.getView(R.id.tv_gender_age_patient);
        mTvName.setText(data.getMemberName());
        // Sex and ID card are joined by a single space. A null from either getter is concatenated
        // as the text "null".
        mTvAgeAndGender.setText(data.getSex() + " " + data.getIdCard());
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_patient_yxj;
    }
}
