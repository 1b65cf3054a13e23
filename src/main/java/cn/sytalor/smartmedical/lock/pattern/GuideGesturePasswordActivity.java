/*
 * Runs a two-step pattern setup over a GestureLockView for the saved account. The first drawing
 * must touch at least MIN_POINTS points and the second must match it; only then is the pattern
 * saved and the screen closed. A mismatch starts over from the first drawing. tipText, lockView
 * and onGesture are package-visible so that a subclass can reuse the view and send drawings
 * through its own check first.
 */
package cn.sytalor.smartmedical.lock.pattern;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.lock.view.GestureLockView;
import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * Sets the account's gesture pattern: drawn twice alike, joining at least four points.
 */
public class GuideGesturePasswordActivity extends Activity {

    /**
     * Compared with the pattern string's length, which equals the point count because each point
     * is one digit from 0 to 8; "012" is three points and too short.
     */
    static final int MIN_POINTS = 4;

    TextView tipText;
    GestureLockView lockView;
    /** The first drawing of the new pattern, null until it is drawn. */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_gesture);
        tipText = (TextView) findViewById(R.id.gesture_tip);
        lockView = new GestureLockView(this, PreferenceUtil.getString("ACCOUNT", ""));
        ((ViewGroup) findViewById(R.id.gesture_container)).addView(lockView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipText.setText(R.string.gesture_draw_new);
        // Every finished drawing comes back to onGesture, so a subclass that overrides it sees all
        // of them.
        lockView.setOnGestureListener(this::onGesture);
    }

    void onGesture(String pattern) {
        if (firstPattern == null) {
            if (pattern.length() < MIN_POINTS) {
                tipText.setText(R.string.gesture_too_short);
            } else {
                firstPattern = pattern;
                tipText.setText(R.string.gesture_draw_again);
            }
        } else if (firstPattern.equals(pattern)) {
            lockView.savePattern(pattern);
            Toast.makeText(this, R.string.gesture_saved, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Goes back to step one rather than asking for the second drawing again.
            firstPattern = null;
            tipText.setText(R.string.gesture_not_same);
        }
    }
}
