/*
 * Draws tappable text spans in pressed or normal colours and turns touches into clicks.
 * LinkTouchMovementMethod finds the span under the finger, sets its pressed flag and redraws the
 * TextView, so updateDrawState picks colours from that flag. Releasing over the span runs onClick,
 * which calls the subclass's onTextClickListener.
 */
package com.jalnerex.ehealth.commonlib.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Clickable text span with its own text and background colours for the normal and pressed states,
 * and no underline. Use it with {@link LinkTouchMovementMethod}, which tracks the pressed span.
 */
public abstract class TouchableSpan extends ClickableSpan {

    /**
     * Read only by updateDrawState; set by the movement method as touches come in.
     */
    private boolean mIsPressed;
    private final int mNormalTextColor;
    private final int mPressedTextColor;
    private final int mNormalBgColor;
    private final int mPressedBgColor;

    public TouchableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
        mNormalTextColor = normalTextColor;
        mPressedTextColor = pressedTextColor;
        mNormalBgColor = normalBgColor;
        mPressedBgColor = pressedBgColor;
    }

    public abstract void onTextClickListener();

    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void onClick(View widget) {
        onTextClickListener();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link colour and underline first; the lines below override them.
        super.updateDrawState(ds);
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        ds.bgColor = mIsPressed ? mPressedBgColor : mNormalBgColor;
        ds.setUnderlineText(false);
    }

    /**
     * Marks the span under the finger as pressed while it is held and clicks it on release.
     */
    public static class LinkTouchMovementMethod extends LinkMovementMethod {
        private TouchableSpan mPressedSpan;

        @Override
        public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
            int action = event.getAction();
            // Down remembers the span and selects its text range as press feedback.
            if (action == MotionEvent.ACTION_DOWN) {
                mPressedSpan = getPressedSpan(textView, spannable, event);
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(true);
                    Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan),
                            spannable.getSpanEnd(mPressedSpan));
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                TouchableSpan touched = getPressedSpan(textView, spannable, event);
                // Moving off the span cancels the press, so lifting the finger elsewhere will not
                // click it.
                if (mPressedSpan != null && touched != mPressedSpan) {
                    mPressedSpan.setPressed(false);
                    mPressedSpan = null;
                    Selection.removeSelection(spannable);
                }
            } else {
                // Up and cancel land here; only a span still pressed is passed to
                // LinkMovementMethod, which on up clicks the clickable span at the release point.
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(false);
                    super.onTouchEvent(textView, spannable, event);
                }
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }
            // Redraws so the changed pressed flag shows; returning true consumes every event.
            textView.invalidate();
            return true;
        }

        private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll, e.g. x 50 with 10 px left padding and no scroll becomes 40.
            int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
            int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
            Layout layout = textView.getLayout();
            // There is no layout before the first measure, so no span can be hit.
            if (layout == null) {
                return null;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // An empty range at the offset returns the spans covering it; the first one wins when
            // several overlap.
            TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);
            return link.length > 0 ? link[0] : null;
        }
    }
}
