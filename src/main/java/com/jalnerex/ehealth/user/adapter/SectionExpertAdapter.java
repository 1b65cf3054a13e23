/*
 * Binds registration entries to ListView rows showing doctor name, title, time-slot label,
 * specialty, a circular avatar and a status label. An entry counts as full unless its reserve flag
 * equals one of three ReserveFlagEnum codes. That result picks both the label text and its
 * background drawable. isNeedClickBg returns false for these rows.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.enums.ReserveFlagEnum;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetRegistrationListResp;

public class SectionExpertAdapter extends BaseListViewAdapter<GetRegistrationListResp.DataBean> {

    public SectionExpertAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_section_expert;
    }

    @Override
    public void bindView(int position, GetRegistrationListResp.DataBean dataBean, ViewHolder holder) {
        holder.setText(R.id.tvNameSectionExpert, dataBean.getDoctorname());
        holder.setText(R.id.tvJobTitleSectionExpert, dataBean.getDoctortitle());
        holder.setText(R.id.tvDaySectionExpert, getTimeSpace(dataBean.getTimeinterval()));
        holder.setText(R.id.tvDesSectionExpert, dataBean.getSpecialty());

        PhotoGlideUtil.loadCircleImage(mContext, dataBean.getDoctorsmallpicurl(), R.drawable.btn_general_practice, (ImageView) holder.getView(R.id.ivHeadSectionExpert));


        // Because this is a chain of negated equals calls on the enum codes, a null or
        // unrecognised flag also counts as full.
        boolean full = !ReserveFlagEnum.REGISTRATION.getCode().equals(dataBean.getReserveflag())
                && !ReserveFlagEnum.RESERVE.getCode().equals(dataBean.getReserveflag())
                && !ReserveFlagEnum.SPLIT_TIME.getCode().equals(dataBean.getReserveflag());

        // Full entries show "已满" on the first drawable, and the others show "预约" on the second.
        holder.setText(R.id.tvStatusSectionExpert, full ? "已满" : "预约");
        holder.getView(R.id.tvStatusSectionExpert).setBackgroundResource(full ?
                R.drawable.shape_rectangle_soild_69_corners_5dp : R.drawable.shape_rectangle_soild_main_corners_5dp);

    }

    /**
     * Returns an empty string for null or empty input before switching. Otherwise it maps "AM",
     * "PM" and "AL" to morning, afternoon and all day, and anything else to an empty string.
     */
    private String getTimeSpace(String timeinterval) {
        if (TextUtils.isEmpty(timeinterval)) return "";
        switch (timeinterval) {
            case "AM":
                return "上午";
            case "PM":
                return "下午";
            case "AL":
                return "全天";
            default:
                return "";
        }
    }

    @Override
    protected boolean isNeedClickBg() {
        return false;
    }
}
