package cn.sytalor.smartmedical.lock.pattern;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.lock.view.GestureLockView;
import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * The lock screen: the user draws the account's gesture pattern to go on. Back leaves the app
 * (the lock stays); only the right pattern closes the screen.
 */
public class UnlockGesturePasswordActivity extends Activity {

    /** One lock screen at a time. */
    public static boolean isShowing;

    private TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_gesture);
        isShowing = true;
        tipText = (TextView) findViewById(R.id.gesture_tip);
        GestureLockView lockView = new GestureLockView(this, PreferenceUtil.getString("ACCOUNT", ""));
        ((ViewGroup) findViewById(R.id.gesture_container)).addView(lockView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lockView.setOnGestureListener(pattern -> {
            if (lockView.checkPattern(pattern)) {
                SmartMedicalApplication.lastActiveTime = System.currentTimeMillis();
                finish();
            } else {
                tipText.setText(R.string.gesture_wrong);
            }
        });
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }
}
