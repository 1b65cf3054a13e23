/*
 * Fills each ListView row of the outpatient reservation doctor list from a ReservationDoctorBean.
 * A row shows the name, hospital, title, department and introduction, a total-reservation line
 * with its number tinted, and one of two state badges, and the avatar is loaded as a circle. Empty
 * text fields fall back to placeholders: "暂无" for the hospital, "其他" for title and department, and
 * "暂无描述" for the introduction. The Activity given to the constructor is kept in mActivity and
 * passed to the avatar loader.
 */
package com.jalnerex.ehealth.user.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.ReservationDoctorBean;

public class OutpatientReservationListAdapter extends BaseListViewAdapter<ReservationDoctorBean> {
    private Activity mActivity;

    public OutpatientReservationListAdapter(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }


    @Override
    public void bindView(int position, ReservationDoctorBean data, ViewHolder holder) {
        ImageView imgDoctor = (ImageView) holder.getView(R.id.img_doctor);
        TextView tvName = (TextView) holder.getView(R.id.tv_common_name);
        TextView tvDepartment = (TextView) holder.getView(R.id.tv_partment1);
        TextView tvWorkName = (TextView) holder.getView(R.id.tv_workname1);
        TextView tvStateEd = (TextView) holder.getView(R.id.tv_common_stateed);
        TextView tvStateIng = (TextView) holder.getView(R.id.tv_common_stateing);
        TextView tvSkills = (TextView) holder.getView(R.id.tv_skills);
        TextView tvSignCount = (TextView) holder.getView(R.id.tv_sign_countf);
        TextView mTvAddress = (TextView) holder.getView(R.id.tv_address);
        tvName.setText(data.getEmployeeName());
        mTvAddress.setText(TextUtils.isEmpty(data.getHospitalName()) ? "暂无" : data.getHospitalName());

        if (TextUtils.isEmpty(data.getTermName())) {
            // The title always starts with " | ", whether it shows the term name or the "其他"
            // fallback.
            tvWorkName.setText(" | 其他");
        } else {
            tvWorkName.setText(" | " + data.getTermName());
        }
        if (TextUtils.isEmpty(data.getDepartment())) {
            tvDepartment.setText("其他");
        } else {
            tvDepartment.setText(data.getDepartment());
        }
        if (!TextUtils.isEmpty(data.getResumeIntroduction())) {
            tvSkills.setText(data.getResumeIntroduction());
            // Marking the view selected lets it scroll if the layout gives it marquee ellipsizing.
            // The fallback branch leaves the selected state as it was.
            tvSkills.setSelected(true);
        } else tvSkills.setText("暂无描述");

        // 计算数量在 总预约: 中所在的位置（下标）
        String itemName = "总预约: " + data.getCount();
        // With a count of "12", itemName is "总预约: 12" with length 7 and lastIndexOf returns 5. The
        // span then covers indices 5 to 7, exactly the digits.
        int keyWordIndex = itemName.lastIndexOf(data.getCount());
        SpannableStringBuilder countBuilder = new SpannableStringBuilder(itemName);
        // SPAN_EXCLUSIVE_INCLUSIVE also colors any text later appended at the end of the span.
        countBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffaf84")), keyWordIndex, itemName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSignCount.setText(countBuilder);


        // A null flag hides both badges. "0" shows only tvStateIng, and any other value shows only
        // tvStateEd. Every branch sets both views, so the row's earlier badge state is always
        // overwritten.
        if(data.getIsAppFull() != null) {
            if("0".equals(data.getIsAppFull())) {
             tvStateEd.setVisibility(View.GONE);
                tvStateIng.setVisibility(View.VISIBLE);
            }else {
                tvStateEd.setVisibility(View.VISIBLE);
                tvStateIng.setVisibility(View.GONE);
            }
        }else {
            tvStateEd.setVisibility(View.GONE);
            tvStateIng.setVisibility(View.GONE);
        }
        PhotoGlideUtil.loadCirclePatientAvatar(mActivity,data.getEmployeeImgPath(), imgDoctor);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.activity_reservation_list_item;
    }

}
