/*
 * Binds one reservation order to each RecyclerView item. Each item shows the success time, a
 * status label, the doctor, the department and title, the hospital, the patient name, and the
 * outpatient date with its time slot. bindData picks the status label from a fixed table of codes,
 * and getTimeSpace turns a slot code into a Chinese label for the date line. The patient name does
 * not come from the order: it is read from shared preferences under the key "NAME", so every item
 * shows the same stored name.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ReserveOrderInfoResp;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class MyReserveListAdapter extends CommBaseRecyclerViewAdapter<ReserveOrderInfoResp.DataBean> {


    public MyReserveListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_my_reserve_order;
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, ReserveOrderInfoResp.DataBean dataBean, int position) {
        holder.setText(R.id.tvUpdateDate, dataBean.getReservesuccesstime());

        // Codes "1" to "5" map to reserving, reserved, checked in, voided order and unsubscribed
        // order. For any other code the status text is not set at all.
        switch (dataBean.getOrderstatusorderstatus()) {
            case "1":
                holder.setText(R.id.tvReserveStatus, "预约中");
                break;
            case "2":
                holder.setText(R.id.tvReserveStatus, "预约成功");
                break;
            case "3":
                holder.setText(R.id.tvReserveStatus, "已报到");
                break;
            case "4":
                holder.setText(R.id.tvReserveStatus, "作废订单");
                break;
            case "5":
                holder.setText(R.id.tvReserveStatus, "退订订单");
                break;
            default:
                break;
        }
        // The doctor-name view id comes from a different package's R class than every other id
        // bound here.
        holder.setText(cn.sytalor.smartmedical.R.id.tvDoctorName, dataBean.getDoctorname());
        holder.setText(R.id.tvDoctorDetail, dataBean.getDeptname() + "/" + dataBean.getDoctortitle());
        holder.setText(R.id.tvHospital, dataBean.getHospitalname());
        holder.setText(R.id.tvPatientName, SharedPreferenceUtil.getString("NAME"));
        // The date and the slot label are joined with two spaces. An unknown slot code gives an
        // empty label, so only the date and the trailing spaces appear.
        holder.setText(R.id.tvReserveDate, dataBean.getOutpdate() + "  " + getTimeSpace(dataBean.getTimeinterval()));
    }

    /**
     * Maps "AL", "AM" and "PM" to all day, morning and afternoon. Any other code returns an empty
     * string.
     */
    private String getTimeSpace(String timeinterval) {
        switch (timeinterval) {
            case "AL":
                return "全天";
            case "AM":
                return "上午";
            case "PM":
                return "下午";
            default:
                return "";
        }
    }
}
