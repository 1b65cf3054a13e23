/*
 * Fills item_my_medical_records rows for a base ListView adapter, which takes the layout id from
 * getLVItemViewLayoutID and calls bindView for each record. A row shows the diagnosis, the doctor,
 * the visit date and an optional prescription tag.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.MyMedicalRecordsBean;

public class MyMedicalRecordsAdapter extends BaseListViewAdapter<MyMedicalRecordsBean> {

    public MyMedicalRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_my_medical_records;
    }

    @Override
    public void bindView(int position, MyMedicalRecordsBean item, ViewHolder holder) {
        TextView name = (TextView) holder.getView(R.id.tv_medical_reason);
        TextView isP = (TextView) holder.getView(R.id.tv_is_prescription);
        TextView doctor = (TextView) holder.getView(R.id.tv_doctor_name);
        TextView time = (TextView) holder.getView(R.id.tv_medical_time);
        // Both branches set the visibility, so a recycled row never keeps the tag from the record
        // it showed before.
        if (item.isPrescription()) {
            isP.setVisibility(View.VISIBLE);
        } else {
            isP.setVisibility(View.GONE);
        }
        // Labels are fixed Chinese prefixes in front of the raw values, for example "诊断：" plus the
        // diagnosis.
        name.setText(String.format("诊断：%s", item.getDiagnosis()));
        doctor.setText(String.format("医生：%s", item.getDoctorName()));
        time.setText(item.getVisitDate());
    }

}
