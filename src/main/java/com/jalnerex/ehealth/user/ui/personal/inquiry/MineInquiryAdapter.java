/*
 * Binds one consultation record to each row of a recycler list. The base adapter asks
 * getRVItemViewLayoutID for the row layout, then calls bindData for each position. bindData fills
 * the doctor name, visit type, patient summary, complaint, date and round avatar from the bean. It
 * also picks the status label's background from the visit status code, so the colour follows the
 * code and not the displayed status name.
 */
package com.jalnerex.ehealth.user.ui.personal.inquiry;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.internet.hospital.enums.IhOrderStateEnum;
import cn.sytalor.photo.util.PhotoGlideUtil;
import cn.sytalor.smartmedical.R;

import com.jalnerex.ehealth.user.bean.MineInquiryBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class MineInquiryAdapter extends CommBaseRecyclerViewAdapter<MineInquiryBean> {

    public MineInquiryAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(CommRecyclerItemView itemView, MineInquiryBean bean, int position) {
        // An empty or null doctor name falls back to a fixed label; any other name is formatted
        // with a suffix.
        itemView.setText(R.id.tvDoctorName, TextUtils.isEmpty(bean.getDoctorName())
                ? "南风医生"
                : String.format("%s医生", bean.getDoctorName())
        );
        itemView.setText(com.jalnerex.ehealth.user.R.id.tvInquiryTypeName, bean.getVisitTypeName());
        // Name, sex and age go into one format call, so a null field shows up as the text "null"
        // in the line.
        itemView.setText(com.jalnerex.ehealth.user.R.id.tvPatientInfo, String.format("就诊人：%s（%s,%s岁）",
                bean.getPatientName(),
                bean.getPatientSex(),
                bean.getPatientAge()
        ));
        itemView.setText(com.jalnerex.ehealth.user.R.id.tvMainSuit, String.format("主诉：%s", bean.getHealthInfo()));
        itemView.setText(com.jalnerex.ehealth.user.R.id.tvInquiryTime, bean.getVisitDate());

        // Avatar loading goes to the shared Glide helper, which draws it as a circle, using the
        // adapter's context.
        PhotoGlideUtil.loadCircleDoctorAvatar(mContext, bean.getDoctorImageUrl(),
                (ImageView) itemView.getView(com.jalnerex.ehealth.user.R.id.ivDoctorAvatar));

        TextView tvState = (TextView) itemView.getView(com.jalnerex.ehealth.user.R.id.tvState);
        tvState.setText(bean.getVisitStatusName());

        // The enum code is the receiver of equals, so a null visit status falls through to the
        // grey default instead of throwing. IN_SERVER gives yellow, ALREADY_COMPLETED gives the
        // main colour, and any other code gives light grey. Each branch sets a background, so a
        // recycled row never keeps the previous row's colour.
        if (IhOrderStateEnum.IN_SERVER.code.equals(bean.getVisitStatus())) {
            tvState.setBackgroundResource(com.jalnerex.ehealth.user.R.drawable.shape_circle_rectangle_yellow_5dp);
        } else if (IhOrderStateEnum.ALREADY_COMPLETED.code.equals(bean.getVisitStatus())) {
            tvState.setBackgroundResource(com.jalnerex.ehealth.user.R.drawable.shape_rectangle_5dp_solid_main);
        } else {
            tvState.setBackgroundResource(com.jalnerex.ehealth.user.R.drawable.shape_rectangle_5dp_solid_light_gray);
        }
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return com.jalnerex.ehealth.user.R.layout.item_mine_inquiry;
    }
}
