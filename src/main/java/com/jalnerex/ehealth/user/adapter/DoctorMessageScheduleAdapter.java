/*
 * Shows a doctor's clinic schedule, one row per entry with weekday, date and schedule text, on a
 * title-bar background color.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.DoctorScheduleModel;

/**
 * 医生信息门诊表   适配器
 */
public class DoctorMessageScheduleAdapter extends BaseListViewAdapter<DoctorScheduleModel> {

    /**
     * Kept so that bindView can read resources.
     */
    private Context context;

    public DoctorMessageScheduleAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindView(int position, DoctorScheduleModel itemBean, ViewHolder holder) {
        // Every row gets the same bgTitleBar background, which is set again on each bind.
        holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.bgTitleBar));
        ImageView imgSelectStates = holder.getView(R.id.img_select_states);
        TextView tvWeekday = holder.getView(R.id.tv_weekday);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvSchedule = holder.getView(R.id.tv_schedule);

        // Only the first row turns the selection mark on. Other rows hide it.
        if (position == 0) {
            imgSelectStates.setVisibility(View.VISIBLE);
        } else {
            imgSelectStates.setVisibility(View.GONE);
        }
        // The bean's fields are shown exactly as received, with no formatting or null handling.
        tvWeekday.setText(itemBean.Weekday);
        tvDate.setText(itemBean.Date);
        tvSchedule.setText(itemBean.Schedule);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_doctor_message_schedule;
    }
}
