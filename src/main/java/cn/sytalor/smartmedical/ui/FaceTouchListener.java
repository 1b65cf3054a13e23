package cn.sytalor.smartmedical.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 表情面板的触摸：keeps the keyboard away while a face is picked; the grid handles the tap itself.
 */
public class FaceTouchListener implements View.OnTouchListener {
    private final ChatActivity activity;

    public FaceTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.chatTextInput.getWindowToken(), 0);
        return false;
    }
}
