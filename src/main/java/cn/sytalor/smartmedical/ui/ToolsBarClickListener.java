/*
 * Opens a home toolbar screen chosen by the id of the tapped button, started from the fragment
 * with its host activity as the Intent's context.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

import cn.sytalor.smartmedical.R;

/**
 * 首页工具栏：我的医生、我的医院、添加好友、我的圈子.
 */
public class ToolsBarClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public ToolsBarClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolsbar_doctor_btn:
                fragment.startActivity(new Intent(fragment.getActivity(), MyDoctorActivity.class));
                return;
            case R.id.toolsbar_hopital_btn:
                fragment.startActivity(new Intent(fragment.getActivity(), MyHospitalActivity.class));
                return;
            case R.id.toolsbar_friend_btn:
                fragment.startActivity(new Intent(fragment.getActivity(), AddFriendActivity.class));
                return;
            // Any id other than the three listed opens MyCircleActivity, so a new toolbar button
            // needs its own case or it lands on the circle screen.
            default:
                fragment.startActivity(new Intent(fragment.getActivity(), MyCircleActivity.class));
                return;
        }
    }
}
