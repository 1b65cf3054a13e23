/*
 * Wraps an EditText and a counter TextView in a vertical LinearLayout. One LengthFilter enforces
 * the limit, and a TextWatcher rewrites the counter after every edit. The limit and the hint are
 * read directly from android-namespace attributes in the constructor, and setMaxLength can change
 * the limit later.
 */
package com.jalnerex.ehealth.commonlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Multi-line EditText with a "count/max" counter under it. The text is cut at the limit
 * (500 characters unless android:maxLength is given). getText() returns the text as a String.
 */
public class WordLimitEditText extends LinearLayout {

    private static final int DEFAULT_MAX = 500;

    private final EditText mEditText;
    private final TextView mTvCount;
    private int mMaxLength = DEFAULT_MAX;

    public WordLimitEditText(Context context) {
        this(context, null);
    }

    public WordLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            // Read from the raw AttributeSet, so a missing attribute returns DEFAULT_MAX, and zero
            // or a negative value also leaves 500.
            int max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", DEFAULT_MAX);
            if (max > 0) mMaxLength = max;
        }
        mEditText = new EditText(context);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setBackground(null);
        mEditText.setMinLines(4);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (attrs != null) {
            String hint = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
            // Only literal hints are used. A value beginning with "@" is a resource reference and
            // is skipped, so such a hint must be set through setHint.
            if (hint != null && !hint.startsWith("@")) mEditText.setHint(hint);
        }
        // The filter cuts off input beyond mMaxLength, for both typed and pasted text.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTvCount = new TextView(context);
        mTvCount.setTextColor(Color.parseColor("#999999"));
        mTvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvCount.setGravity(Gravity.END);
        addView(mTvCount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Fills the counter once at construction, so it reads e.g. "0/500" before any edit.
        updateCount();
    }

    private void updateCount() {
        // Uses the current length, e.g. 12 characters with the default limit shows "12/500".
        mTvCount.setText(mEditText.length() + "/" + mMaxLength);
    }

    public EditText getET() {
        return mEditText;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void setSelection(int index) {
        // Clamps to the text length, e.g. index 50 on 12 characters places the cursor at 12.
        mEditText.setSelection(Math.min(index, mEditText.length()));
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        // Replaces the whole filter array, so any other filter added through getET() is removed.
        // The counter is refreshed so the new limit shows at once.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        updateCount();
    }
}
