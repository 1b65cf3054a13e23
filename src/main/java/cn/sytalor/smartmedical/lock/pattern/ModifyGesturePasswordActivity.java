package cn.sytalor.smartmedical.lock.pattern;

import android.os.Bundle;

import cn.sytalor.smartmedical.R;

/**
 * Changes the gesture pattern: the current one first, then the new one as the guide sets it.
 */
public class ModifyGesturePasswordActivity extends GuideGesturePasswordActivity {

    private boolean oldChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipText.setText(R.string.gesture_draw_old);
    }

    @Override
    void onGesture(String pattern) {
        if (oldChecked) {
            super.onGesture(pattern);
        } else if (lockView.checkPattern(pattern)) {
            oldChecked = true;
            tipText.setText(R.string.gesture_draw_new);
        } else {
            tipText.setText(R.string.gesture_wrong);
        }
    }
}
