/*
 * Switches the chat's face panel to the tapped tab's set: it picks that set's pager adapter by
 * view id, marks only the tapped tab as selected, and shows the set's first page.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.FacePagerAdapter;

/**
 * 表情分类（默认、浪漫猫、胖维、小恶魔）：the face panel shows the tapped set from its first page.
 */
public class FaceTabClickListener implements View.OnClickListener {
    private final ChatActivity activity;

    public FaceTabClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FacePagerAdapter adapter;
        switch (v.getId()) {
            case R.id.face_btn_lmg:
                adapter = activity.lmgFaceAdapter;
                break;
            case R.id.face_btn_pw:
                adapter = activity.pwFaceAdapter;
                break;
            case R.id.face_btn_xe:
                adapter = activity.xeFaceAdapter;
                break;
            // Any id not matched, the default tab's included, falls back to the default set.
            default:
                adapter = activity.defaultFaceAdapter;
                break;
        }
        activity.faceBtnDefault.setSelected(v == activity.faceBtnDefault);
        activity.faceBtnLmg.setSelected(v == activity.faceBtnLmg);
        activity.faceBtnPw.setSelected(v == activity.faceBtnPw);
        activity.faceBtnXe.setSelected(v == activity.faceBtnXe);
        // Reset before setAdapter so the saved page matches the new set's first page; the
        // indicator is then redrawn to show it.
        activity.currentFacePage = 0;
        activity.facePager.setAdapter(adapter);
        activity.facePager.setCurrentItem(0);
        activity.findViewById(R.id.indicator).invalidate();
    }
}
