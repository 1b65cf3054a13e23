package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠文本: a text shown in at most MAX_COLLAPSED_LINES lines while collapsed, with a "展开全文"
 * / "收起" switch below it when the text is longer than that. The switch, or
 * setExpandTextVisible(), toggles the state; the listener gets the new collapsed state, so a list
 * can store it per row and hand it back through setText(text, isCollapsed).
 */
public class ExpandableTextView extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 3;

    public interface OnExpandStateChangeListener {
        /**
         * @param isCollapsed the state after the change: true when the text is now collapsed
         */
        void onExpandStateChanged(boolean isCollapsed);
    }

    private final TextView mTvContent;
    private final TextView mTvExpand;
    private boolean mCollapsed = true;
    private boolean mExpandable;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTvContent = new TextView(context);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvContent.setTextColor(Color.parseColor("#666666"));
        mTvContent.setLineSpacing(0, 1.2f);
        addView(mTvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTvExpand = new TextView(context);
        mTvExpand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvExpand.setTextColor(Color.parseColor("#3F9AF7"));
        mTvExpand.setGravity(Gravity.END);
        mTvExpand.setVisibility(GONE);
        mTvExpand.setOnClickListener(v -> setExpandTextVisible());
        addView(mTvExpand, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public CharSequence getText() {
        return mTvContent.getText();
    }

    public void setText(CharSequence text) {
        setText(text, mCollapsed);
    }

    /**
     * Shows text in the given state; the switch appears once the text is laid out and found longer
     * than the collapsed height.
     */
    public void setText(CharSequence text, boolean isCollapsed) {
        mCollapsed = isCollapsed;
        mExpandable = false;
        mTvExpand.setVisibility(GONE);
        mTvContent.setMaxLines(Integer.MAX_VALUE);
        mTvContent.setText(text);
        mTvContent.post(() -> {
            mExpandable = mTvContent.getLineCount() > MAX_COLLAPSED_LINES;
            applyState();
        });
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    /**
     * Toggles between collapsed and expanded; does nothing while the text fits collapsed.
     */
    public void setExpandTextVisible() {
        if (!mExpandable) {
            return;
        }
        mCollapsed = !mCollapsed;
        applyState();
        if (mListener != null) {
            mListener.onExpandStateChanged(mCollapsed);
        }
    }

    private void applyState() {
        if (!mExpandable) {
            mTvContent.setMaxLines(Integer.MAX_VALUE);
            mTvExpand.setVisibility(GONE);
            return;
        }
        mTvContent.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mTvContent.setEllipsize(mCollapsed ? android.text.TextUtils.TruncateAt.END : null);
        mTvExpand.setText(mCollapsed ? "展开全文" : "收起");
        mTvExpand.setVisibility(View.VISIBLE);
    }
}
