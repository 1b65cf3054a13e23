/*
 * Keeps a float position in item units and turns touch input into it. A scroll moves it by pixels
 * divided by item height, and a fling or a release starts an animation toward a whole index. Only
 * the end of that animation settles the selection and calls OnItemSelectedListener, while
 * setCurrentItem and setItems jump directly and report nothing. onDraw derives every row's place,
 * size and fade from position alone, so each change only needs invalidate. Non-cyclic wheels clamp
 * position, and cyclic ones wrap indices with a modulo when drawing and when settling.
 */
package com.sytalor.common.widget.pickerview.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sytalor.common.widget.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: drag or fling to turn it, it settles on the nearest item and
 * reports it to OnItemSelectedListener. The centre item is drawn larger and darker between two
 * lines; items further away fade. Cyclic wheels wrap around.
 */
public class WheelView extends View {

    /**
     * Seven rows fill the view height; onDraw draws one extra row on each side so rows sliding in
     * are not cut off.
     */
    private static final int VISIBLE_ITEMS = 7;

    private final List<String> items = new ArrayList<>();
    private String label = "";
    private boolean cyclic = false;
    /** Index of the centre item plus the fraction turned past it. */
    private float position = 0f;
    /**
     * Whole index last settled or set; it stays within 0..size-1, or is 0 when the list is empty.
     */
    private int selectedItem = 0;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * The running settle animation, if any; touch-down, setCurrentItem and a new smoothTo cancel
     * it.
     */
    private ValueAnimator animator;
    private final float density;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paintCenter.setColor(0xFF2A2A2A);
        paintCenter.setTextSize(17 * density);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(0xFFAFAFAF);
        paintOuter.setTextSize(15 * density);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(Color.LTGRAY);
        paintLine.setStrokeWidth(density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Cancelling on touch-down stops a fling midway so the finger takes over; the
                // cancel flag in smoothTo keeps that animation from settling.
                if (animator != null) {
                    animator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which advances to later items;
                // dividing by item height turns pixels into items, e.g. 18 px with 36 px rows adds
                // 0.5.
                setPosition(position + distanceY / itemHeight());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Turns fling speed into a whole number of items: with 36 px rows, an upward fling
                // of -1440 px/s from position 3 gives round(3 + 1440 / 36 * 0.25) = 13.
                float target = Math.round(position - velocityY / itemHeight() * 0.25f);
                smoothTo(target);
                return true;
            }
        });
    }

    private float itemHeight() {
        // Before layout the height is 0, so 36 dp is used to keep the scroll and fling divisions
        // finite.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : 36 * density;
    }

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Keeps the previous index where the new list still reaches it, otherwise moves to the
        // last item; an empty list gives 0.
        setCurrentItem(Math.min(selectedItem, Math.max(items.size() - 1, 0)));
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        // Cancelling first keeps a running animation from overwriting position or settling on its
        // old target afterwards.
        if (animator != null) {
            animator.cancel();
        }
        selectedItem = normalise(index);
        position = selectedItem;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public String getCurrentText() {
        return items.isEmpty() ? "" : items.get(selectedItem);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Cyclic wheels wrap any index, e.g. -1 with 12 items becomes 11; otherwise the index is
     * clamped to the ends. With no items, 0 is returned.
     */
    private int normalise(int index) {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        if (cyclic) {
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, index));
    }

    private void setPosition(float newPosition) {
        if (!cyclic) {
            // Lets a drag go half an item past either end before smoothTo pulls it back.
            newPosition = Math.max(-0.5f, Math.min(items.size() - 0.5f, newPosition));
        }
        position = newPosition;
        invalidate();
    }

    private void smoothTo(float target) {
        if (!cyclic) {
            target = Math.max(0, Math.min(items.size() - 1, target));
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(position, target);
        // Longer jumps animate longer, capped at 600 ms: a 10-item jump takes 120 + 400 = 520 ms,
        // and a 13-item jump would take 640 ms and is cut to 600.
        animator.setDuration(Math.min(600, 120 + (long) (Math.abs(target - position) * 40)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        final float end = target;
        // Android calls the end callback after a cancel as well, so the flag stops a cancelled
        // animation from selecting its target.
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    // Cyclic targets outside the list are wrapped in settle, so 13 with 12 items
                    // settles on 1.
                    settle(Math.round(end));
                }
            }
        });
        animator.start();
    }

    private void settle(int index) {
        int newSelected = normalise(index);
        // Resetting position to the wrapped index keeps the float from growing without bound on
        // cyclic wheels.
        position = newSelected;
        selectedItem = newSelected;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(newSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an empty wheel lets touches pass on to other views.
        if (items.isEmpty()) {
            return false;
        }
        if (getParent() != null) {
            // Stops a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling has already started an animation by this point, so this only snaps a slow
        // release, or a cancelled gesture, to the nearest item.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (animator == null || !animator.isRunning())) {
            smoothTo(Math.round(position));
        }
        return handled || true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven 36 dp rows and an 80 dp width; resolveSize keeps both within the parent's
        // limits.
        int defaultHeight = (int) (36 * density * VISIBLE_ITEMS);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        int width = resolveSize((int) (80 * density), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = items.size();
        if (n == 0) {
            return;
        }
        float itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Two lines frame the centre slot, one row high.
        canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, paintLine);
        canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, paintLine);
        int base = (int) Math.floor(position);
        float fraction = position - base;
        // 7 / 2 + 1 = 4, so rows -4..4 around base are drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = base + i;
            if (!cyclic && (index < 0 || index >= n)) {
                continue;
            }
            String text = items.get(((index % n) + n) % n);
            // Example: position 2.25 gives base 2 and fraction 0.25, so item 2 sits a quarter row
            // above centre and still counts as the centre item.
            float y = centerY + (i - fraction) * itemH;
            float distance = Math.abs(y - centerY) / itemH;
            boolean center = distance < 0.5f;
            Paint paint = center ? paintCenter : paintOuter;
            // Fades linearly with distance in rows, floored at 20%: 3 rows away gives 1 - 3 / 4.5
            // = 0.33, which is alpha 85.
            paint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (half + 0.5f))));
            String shown = center ? text + label : text;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs on y instead of putting
            // the baseline there.
            canvas.drawText(shown, centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
