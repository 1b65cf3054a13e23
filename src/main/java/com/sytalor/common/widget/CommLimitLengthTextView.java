/*
 * A text view that shows at most maxLength characters followed by "..." while getText returns the
 * full string. The limit is read once from XML attributes in the constructor. setText(String)
 * shortens the text for display and then records the original. The framework's
 * setText(CharSequence, BufferType) records whatever it is given. getText returns that recorded
 * value, not the text on screen.
 */
package com.sytalor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sytalor.common_kit.R;

/**
 * Description: 限制文本长度的 TextView
 */

public class CommLimitLengthTextView extends AppCompatTextView {

    private static final String DOTS = "...";
    /**
     * -1 means no limit. When attributes exist but maxLength is not set, the limit becomes
     * Integer.MAX_VALUE, which also never shortens the text.
     */
    private int mMaxLength = -1;
    private Context mContext;
    private CharSequence mText;

    public CommLimitLengthTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray commLimitLength = getContext().obtainStyledAttributes(attrs, R.styleable.CommLimitLengthTextView);
        mMaxLength = commLimitLength.getInteger(R.styleable.CommLimitLengthTextView_maxLength, Integer.MAX_VALUE);
        commLimitLength.recycle();
    }

    private void initView() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mText = s.toString();
            }
        });
    }

    public void setText(String text) {
        String fullText = text;
        // Example: with a limit of 5, "HelloWorld" is displayed as "Hello...". Null text or a
        // limit of zero or less skips shortening.
        if (text != null && mMaxLength > 0 && text.length() > mMaxLength) {
            text = String.format("%s%s", text.substring(0, mMaxLength), DOTS);
            super.setText(text);
            // This must come after super.setText. That call reaches the overridden
            // setText(CharSequence, BufferType), which stores the shortened "Hello..." in mText,
            // so the full "HelloWorld" is restored here.
            mText = fullText;
            return;
        }
        super.setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is stored as an empty string, so after setText(null) getText returns "" rather than
        // null.
        mText = text != null ? text : "";
        super.setText(text, type);
    }

    @Override
    public CharSequence getText() {
        return mText;
    }
}
