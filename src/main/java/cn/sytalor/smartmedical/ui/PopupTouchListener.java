package cn.sytalor.smartmedical.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圈子的添加菜单 (or the remote diagnosis results' state popup): a touch outside its items closes it.
 */
public class PopupTouchListener implements View.OnTouchListener {
    private final CircleFragment fragment;
    private final RemoteDiagnosisResultActivity results;
    private final View list;

    public PopupTouchListener(CircleFragment fragment) {
        this.fragment = fragment;
        this.results = null;
        this.list = null;
    }

    public PopupTouchListener(RemoteDiagnosisResultActivity results, View list) {
        this.fragment = null;
        this.results = results;
        this.list = list;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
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
