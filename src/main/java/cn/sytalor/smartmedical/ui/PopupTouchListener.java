package cn.sytalor.smartmedical.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圈子的添加菜单：a touch outside its items closes it.
 */
public class PopupTouchListener implements View.OnTouchListener {
    private final CircleFragment fragment;

    public PopupTouchListener(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Rect items = new Rect();
        fragment.addLayout.getHitRect(items);
        if (event.getAction() == MotionEvent.ACTION_UP && !items.contains((int) event.getX(), (int) event.getY())) {
            fragment.addRosterMenu.dismiss();
        }
        return true;
    }
}
