/*
 * Fills ListView rows of contracted doctors in one of two modes, fixed at construction by isAll.
 * In the "my doctors" mode (false) the introduction and count views are hidden. In that mode the
 * avatar comes from getEmployeeImageUrl, the badge from getSignState and the department from
 * getDepartmentName. In the "all doctors" mode (true) those views are shown and filled. There the
 * avatar comes from getEmployeeImgPath, the badge from getState and the department from
 * getDepartment. Name, hospital (falling back to "暂无") and title (falling back to " | 其他") are
 * bound the same way in both modes.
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
import com.jalnerex.ehealth.user.bean.SignDoctorBean;

public class SignDoctorListAdapter extends BaseListViewAdapter<SignDoctorBean> {
    private Activity mActivity;
    private boolean isAll;///false表示我的签约医生，true表示全部签约医生

    public SignDoctorListAdapter(Activity activity,boolean isAll) {
        super(activity);
        this.mActivity = activity;
        this.isAll = isAll;

    }

    @Override
    public void bindView(int position, SignDoctorBean data, ViewHolder holder) {
        ImageView imgDoctor = (ImageView) holder.getView(R.id.img_doctor);
        TextView tvName = (TextView) holder.getView(R.id.tv_common_name);
        TextView tvDepartment = (TextView) holder.getView(R.id.tv_partment);
        TextView tvWorkName = (TextView) holder.getView(R.id.tv_workname);
        TextView tvStateEd = (TextView) holder.getView(R.id.tv_common_stateed);
        TextView tvStateIng = (TextView) holder.getView(R.id.tv_common_stateing);
        TextView tvSkills = (TextView) holder.getView(R.id.tv_skills);
        TextView tvSignCount = (TextView) holder.getView(R.id.tv_sign_countf);
        TextView mTvAddress = (TextView) holder.getView(R.id.tv_address);
        tvName.setText(data.getEmployeeName());
        mTvAddress.setText(TextUtils.isEmpty(data.getHospitalName()) ? "暂无" : data.getHospitalName());

        if (TextUtils.isEmpty(data.getTermName())) {
            tvWorkName.setText(" | 其他");
        } else {
            tvWorkName.setText(" | " + data.getTermName());
        }

        // The branch taken is the same for every row, since isAll is only assigned in the
        // constructor.
        if(!isAll) {
            tvSkills.setVisibility(View.GONE);
            tvSignCount.setVisibility(View.GONE);
            PhotoGlideUtil.loadCirclePatientAvatar(mActivity, data.getEmployeeImageUrl(), imgDoctor);
            // "1" shows only tvStateEd, "0" hides both badges, and "2" shows only tvStateIng. A
            // null state hides both. Any other non-null value sets neither view, so the badges
            // keep whatever visibility they already had.
            if(data.getSignState() != null){
                if("1".equals(data.getSignState())){
                    tvStateEd.setVisibility(View.VISIBLE);
                    tvStateIng.setVisibility(View.GONE);
                }else if("0".equals(data.getSignState())) {
                    tvStateEd.setVisibility(View.GONE);
                    tvStateIng.setVisibility(View.GONE);
                }else if("2".equals(data.getSignState())){
                    tvStateEd.setVisibility(View.GONE);
                    tvStateIng.setVisibility(View.VISIBLE);
                }
            }else {
                tvStateEd.setVisibility(View.GONE);
                tvStateIng.setVisibility(View.GONE);
            }
            // The "my doctors" mode reads the department from getDepartmentName and falls back to
            // "其他" when it is empty.
            if (TextUtils.isEmpty(data.getDepartmentName())) {
                tvDepartment.setText("其他");
            } else {
                tvDepartment.setText(data.getDepartmentName());
            }
        }else {
            // This mode sets both views visible explicitly, because the other branch hides them.
            tvSkills.setVisibility(View.VISIBLE);
            tvSignCount.setVisibility(View.VISIBLE);
            PhotoGlideUtil.loadCirclePatientAvatar(mActivity, data.getEmployeeImgPath(), imgDoctor);

            if (!TextUtils.isEmpty(data.getResumeIntroduction())) {
                tvSkills.setText(data.getResumeIntroduction());
                // Marking the view selected lets it scroll if the layout gives it marquee
                // ellipsizing. The "暂无描述" fallback does not change selection.
                tvSkills.setSelected(true);
            } else tvSkills.setText("暂无描述");

            // 计算数量在 总签约: 中所在的位置（下标）
            String itemName = "总签约: " + data.getCount();
            // With a count of "3", itemName is "总签约: 3" with length 6 and lastIndexOf returns 5.
            // The span covers index 5 to 6, just the digit.
            int keyWordIndex = itemName.lastIndexOf(data.getCount());
            SpannableStringBuilder countBuilder = new SpannableStringBuilder(itemName);
            // SPAN_EXCLUSIVE_INCLUSIVE also colors text later appended after the count.
            countBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffaf84")), keyWordIndex, itemName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvSignCount.setText(countBuilder);


            // Uses the same badge mapping as the other mode but reads getState. A non-null value
            // other than "0", "1" or "2" again leaves both badges as they were.
            if(data.getState() != null){
                if("1".equals(data.getState())){
                    tvStateEd.setVisibility(View.VISIBLE);
                    tvStateIng.setVisibility(View.GONE);
                }else if("0".equals(data.getState())) {
                    tvStateEd.setVisibility(View.GONE);
                    tvStateIng.setVisibility(View.GONE);
                }else if("2".equals(data.getState())){
                    tvStateEd.setVisibility(View.GONE);
                    tvStateIng.setVisibility(View.VISIBLE);
                }
            }else {
                tvStateEd.setVisibility(View.GONE);
                tvStateIng.setVisibility(View.GONE);
            }
            // The "all doctors" mode reads getDepartment instead of getDepartmentName, with the
            // same "其他" fallback.
            if (TextUtils.isEmpty(data.getDepartment())) {
                tvDepartment.setText("其他");
            } else {
                tvDepartment.setText(data.getDepartment());
            }
        }
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.activity_siign_doctor_list_item;
    }

}
