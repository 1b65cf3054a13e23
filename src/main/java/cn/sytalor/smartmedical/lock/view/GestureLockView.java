/*
 * Draws nine points in a square centred in the view and records the points a finger passes over,
 * each at most once. On lift, the recorded points become a digit string sent to the listener.
 * savePattern and checkPattern store and compare that string in preferences under a key built from
 * the account. The geometry is recomputed from the view size on every touch and draw, so the grid
 * follows size changes.
 */
package cn.sytalor.smartmedical.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture lock of one account: a 3 x 3 grid of points that the user joins with a finger. The
 * drawn pattern is the string of the point numbers (0-8, row by row) in the order touched; the
 * account's pattern is kept in the settings under "<account>_GESTURE_PWD".
 */
public class GestureLockView extends View {

    public interface OnGestureListener {
        void onGesture(String pattern);
    }

    private final String account;
    /**
     * Point numbers in the order touched, with no repeats; cleared on each new press and on lift.
     */
    private final List<Integer> path = new ArrayList<Integer>();
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGestureListener listener;
    /**
     * The finger position for the trailing line; -1 in touchX means no finger is down.
     */
    private float touchX = -1;
    private float touchY = -1;

    public GestureLockView(Context context, String account) {
        super(context);
        this.account = account;
        pointPaint.setColor(Color.rgb(0x2a, 0x9d, 0xd8));
        linePaint.setColor(Color.rgb(0x2a, 0x9d, 0xd8));
        linePaint.setStrokeWidth(8);
    }

    private String key() {
        return account + "_GESTURE_PWD";
    }

    /** The account has a pattern. */
    public boolean isGestureSet() {
        // Any non-empty stored value counts as a set pattern.
        return PreferenceUtil.getString(key(), "").length() > 0;
    }

    public boolean isPasswordSet() {
        return isGestureSet();
    }

    public void savePattern(String pattern) {
        PreferenceUtil.putString(key(), pattern);
    }

    public boolean checkPattern(String pattern) {
        // Requires a stored pattern first, so while none is saved every check returns false.
        return isGestureSet() && PreferenceUtil.getString(key(), "").equals(pattern);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    private float cellSize() {
        // The side of one cell is a third of the shorter side; a 900 x 1200 view gives 300.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int point) {
        // The left margin centres the three-cell square, then adds column point % 3 plus half a
        // cell. In the 900 x 1200 example, point 5 is column 2, so x = 0 + 2.5 * 300 = 750.
        return (getWidth() - 3 * cellSize()) / 2 + (point % 3 + 0.5f) * cellSize();
    }

    private float centerY(int point) {
        // Works the same way with row point / 3; there point 5 is row 1, so y = (1200 - 900) / 2 +
        // 1.5 * 300 = 600.
        return (getHeight() - 3 * cellSize()) / 2 + (point / 3 + 0.5f) * cellSize();
    }

    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            // A touch counts when it lies within a third of a cell of a centre, 100 px in the
            // example. Centres are a whole cell apart, so these circles never overlap and at most
            // one point matches.
            if (Math.hypot(x - centerX(i), y - centerY(i)) < cellSize() / 3) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new press drops any earlier path, then falls through so that the press point
            // itself can be hit.
            path.clear();
            // fall through
        case MotionEvent.ACTION_MOVE:
            touchX = event.getX();
            touchY = event.getY();
            int point = pointAt(touchX, touchY);
            // Skips points already on the path, so sliding back over a point does not add it
            // twice.
            if (point >= 0 && !path.contains(point)) {
                path.add(point);
            }
            break;
        case MotionEvent.ACTION_UP:
            StringBuilder pattern = new StringBuilder();
            for (int p : path) {
                pattern.append(p);
            }
            // Cleared before the listener runs, so the grid redraws empty whatever the listener
            // does.
            path.clear();
            touchX = -1;
            // A lift that touched no point sends nothing.
            if (listener != null && pattern.length() > 0) {
                listener.onGesture(pattern.toString());
            }
            break;
        default:
            break;
        }
        // Redraws after every event. Returning true keeps the later MOVE and UP events of the
        // gesture coming to this view.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Point circles have a radius of a sixth of a cell, half the touch radius.
        float radius = cellSize() / 6;
        for (int i = 0; i < 9; i++) {
            // Points on the path are filled; the others are outlined.
            pointPaint.setStyle(path.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            pointPaint.setStrokeWidth(4);
            canvas.drawCircle(centerX(i), centerY(i), radius, pointPaint);
        }
        // Joins each pair of consecutive path points in touch order.
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)),
                    centerX(path.get(i)), centerY(path.get(i)), linePaint);
        }
        // Draws a trailing line from the last point to the finger while a finger is down and a
        // point has been hit.
        if (!path.isEmpty() && touchX >= 0) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
