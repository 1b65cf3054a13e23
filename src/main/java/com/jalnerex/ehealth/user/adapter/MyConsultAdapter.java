/*
 * Binds consultation list entries to item_my_consult rows for a shared RecyclerView base adapter,
 * which supplies the layout through getRVItemViewLayoutID and fills each row through bindData. A
 * row shows a round avatar, the team name, the hospital and department, the update time, and a
 * status badge whose text and colours depend on the status code.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.MyConsultListResp;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class MyConsultAdapter extends CommBaseRecyclerViewAdapter<MyConsultListResp.DataBean> {
    public MyConsultAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_my_consult;
    }

    @Override
    protected void bindData(CommRecyclerItemView commRecyclerItemView, MyConsultListResp.DataBean item, int position) {
        // If the avatar URL can't be shown, the default team avatar drawable is used as the
        // placeholder.
        PhotoGlideUtil.loadCircleImage(mContext, item.getHeadIconUrl(), R.drawable.avatar_server_team, (ImageView) commRecyclerItemView.getView(R.id.iv_doctor_avatar));
        commRecyclerItemView.setText(R.id.tv_team_name, item.getTeamName());
        // Hospital and department are joined by two spaces into one line.
        commRecyclerItemView.setText(R.id.tv_hospital_and_departments, item.getHospitalName() + "  " + item.getDeptName());
        commRecyclerItemView.setText(R.id.tv_time, item.getUpdatedTime());
        TextView tvStatus = (TextView) commRecyclerItemView.getView(R.id.tv_status);
        String status = item.getStatus(); //0：待接诊；1：会诊中；2：结束
        // Switching on a String throws NullPointerException when the status is null. Any code
        // other than "0", "1" or "2" leaves the badge's text, colour and background as they
        // already were.
        switch (status) {
            case "0":
                commRecyclerItemView.setText(R.id.tv_status, "待接诊");
                tvStatus.setBackgroundResource(R.drawable.shape_rectangle_lt_lb_50dp_solid_yellow);
                tvStatus.setTextColor(mContext.getResources().getColor(android.R.color.white));
                break;
            case "1":
                commRecyclerItemView.setText(R.id.tv_status, "会诊中");
                tvStatus.setBackgroundResource(R.drawable.shape_rectangle_lt_lb_50dp_solid_main);
                tvStatus.setTextColor(mContext.getResources().getColor(android.R.color.white));
                break;
            case "2":
                commRecyclerItemView.setText(R.id.tv_status, "会诊结束");
                // An ended consultation shows main-colour text on a plain white background, not
                // white text on a coloured pill.
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.tvColorMain));
                tvStatus.setBackgroundResource(android.R.color.white);
                break;
        }
    }

}
