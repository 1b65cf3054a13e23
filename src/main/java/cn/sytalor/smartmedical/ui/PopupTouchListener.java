package cn.sytalor.smartmedical.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 圈子的添加菜单 (or the remote diagnosis results' state popup): a touch outside its items closes
 * it. A complaint's type popup and the hospital list's rank popup: a touch on the dimmed ground
 * below its list closes it.
 */
public class PopupTouchListener implements View.OnTouchListener {
    private CircleFragment fragment;
    private RemoteDiagnosisResultActivity results;
    private ApplyForComplaintsActivity complaints;
    private HospitalFragment hospitals;
    private View list;

    public PopupTouchListener(CircleFragment fragment) {
        this.fragment = fragment;
    }

    public PopupTouchListener(RemoteDiagnosisResultActivity results, View list) {
        this.results = results;
        this.list = list;
    }

    public PopupTouchListener(ApplyForComplaintsActivity complaints, ListView list) {
        this.complaints = complaints;
        this.list = list;
    }

    public PopupTouchListener(HospitalFragment hospitals, ListView list) {
        this.hospitals = hospitals;
        this.list = list;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (complaints != null || hospitals != null) {
            if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > list.getBottom()) {
                (complaints != null ? complaints.typePopup : hospitals.rankPopup).dismiss();
            }
            return true;
        }
        Rect items = new Rect();
        (results != null ? list : fragment.addLayout).getHitRect(items);
        if (event.getAction() == MotionEvent.ACTION_UP && !items.contains((int) event.getX(), (int) event.getY())) {
            if (results != null) {
                results.statusPopup.dismiss();
                return true;
            }
            fragment.addRosterMenu.dismiss();
        }
        return true;
    }
}
