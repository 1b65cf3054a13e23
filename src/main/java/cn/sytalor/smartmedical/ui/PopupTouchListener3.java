/*
 * Closes the order-type popup of MyOrderActivity when a finger lifts outside its list. The list's
 * hit rectangle is read on every touch, so it follows the list if it is laid out again.
 */
package cn.sytalor.smartmedical.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A touch on my orders' type popup outside its list closes the popup.
 */
public class PopupTouchListener3 implements View.OnTouchListener {

    private final MyOrderActivity activity;
    private final ListView listView;

    public PopupTouchListener3(MyOrderActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Rect bounds = new Rect();
        listView.getHitRect(bounds);
        if (event.getAction() == MotionEvent.ACTION_UP && !bounds.contains((int) event.getX(), (int) event.getY())) {
            activity.orderTypePopup.dismiss();
        }
        // Returning true consumes every touch, including down and move, so views under the popup's
        // ground receive none.
        return true;
    }
}
