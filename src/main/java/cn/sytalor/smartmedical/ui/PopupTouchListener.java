package cn.sytalor.smartmedical.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 圈子的添加菜单：a touch outside its items closes it (and the hospital list's rank popup).
 */
public class PopupTouchListener implements View.OnTouchListener {
    private final CircleFragment fragment;
    private final HospitalFragment hospitals;
    private final ListView list;

    public PopupTouchListener(CircleFragment fragment) {
        this.fragment = fragment;
        this.hospitals = null;
        this.list = null;
    }

    /** The hospital list's rank popup: a touch below its list closes it. */
    public PopupTouchListener(HospitalFragment hospitals, ListView list) {
        this.fragment = null;
        this.hospitals = hospitals;
        this.list = list;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (hospitals != null) {
            if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > list.getBottom()) {
                hospitals.rankPopup.dismiss();
            }
            return true;
        }
        Rect items = new Rect();
        fragment.addLayout.getHitRect(items);
        if (event.getAction() == MotionEvent.ACTION_UP && !items.contains((int) event.getX(), (int) event.getY())) {
            fragment.addRosterMenu.dismiss();
        }
        return true;
    }
}
