/*
 * Fills ListView rows for a doctor team. Each row shows the department and title with "其他"
 * fallbacks, a circular avatar, an expandable introduction, the member name, and a sign count
 * whose label prefix is tinted. A leader tag is shown when getIsDefault is "1". The introduction's
 * expand state is stored on each SignDoctorBean, so a row is rebound with whatever its bean last
 * recorded rather than with state held in the view.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.SignDoctorBean;
import com.jalnerex.ehealth.user.widget.ExpandableTextView;

public class SignDoctorTeamAdapter extends BaseListViewAdapter<SignDoctorBean> {

    /**
     * Holds only the ExpandableTextView of the row bound most recently, since each bindView call
     * overwrites it.
     */
    private ExpandableTextView expandableTextView;

    public SignDoctorTeamAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(int position, final SignDoctorBean data, ViewHolder holder) {
        ImageView imgDoctor = (ImageView) holder.getView(R.id.img_team_doctor);
        expandableTextView = (ExpandableTextView) holder.getView(R.id.expandable_text);
        TextView tvName = (TextView) holder.getView(R.id.tv_team_sign_name);
        TextView tvSignCount = (TextView) holder.getView(R.id.tv_team_sign_count);
        TextView tvDepartment = (TextView) holder.getView(R.id.tv_team_sign_info_department);
        TextView tvWorkName = (TextView) holder.getView(R.id.tv_team_sign_info_workname);
        TextView tvLeader = (TextView) holder.getView(R.id.tv_team_sign_leader);

        if (!TextUtils.isEmpty(data.getTermName())) {
            data.getTermName();
        }
        if (TextUtils.isEmpty(data.getDepartment())) {
            tvDepartment.setText("其他");
        } else {
            tvDepartment.setText(data.getDepartment());
        }
        if (TextUtils.isEmpty(data.getTermName())) {
            tvWorkName.setText(" | 其他");
        } else {
            tvWorkName.setText(" | " + data.getTermName());
        }

        PhotoGlideUtil.loadCirclePatientAvatar(mContext, data.getEmployeeImageUrl(), imgDoctor);
        // The bean's isCollapsed value is handed to the view together with the text; an empty
        // introduction shows "暂无描述".
        expandableTextView.setText(TextUtils.isEmpty(data.getResumeIntroduction()) ? "暂无描述" : data.getResumeIntroduction(), data.getIsCollapsed());
        // A new listener is attached on every bind so it captures this row's bean. It writes the
        // isExpanded value the view reports into the same field that the next bind passes back.
        expandableTextView.setListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(boolean isExpanded) {
                data.setIsCollapsed(isExpanded);
            }
        });
        tvName.setText(data.getEmployeeName());
        SpannableString spannableString = new SpannableString("签约 : " + data.getCount());
        // "签约 : " puts 签 at 0, 约 at 1, a space at 2 and the colon at 3. Indices 0 to 4 therefore
        // tint the label "签约 :" and leave the count uncolored.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FBA265")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSignCount.setText(spannableString);

        // INVISIBLE instead of GONE keeps the tag's space in the layout, so rows with and without
        // a leader line up the same way.
        if ("1".equals(data.getIsDefault())) {
            tvLeader.setVisibility(View.VISIBLE);
        } else {
            tvLeader.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_team_list;
    }
}
