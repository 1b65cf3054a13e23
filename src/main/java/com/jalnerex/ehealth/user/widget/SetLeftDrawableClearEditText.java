/*
 * An EditText that can show a left icon and a clear icon on the right; a press on the clear icon
 * empties the field. Both icons come from styled attributes, and the clear icon falls back to a
 * default drawable. A text watcher and the focus listener swap the compound drawables through
 * showClearDrawable and resetDrawable. The watcher shows the clear icon whenever the text becomes
 * non-empty, and losing focus hides it again.
 */
package com.jalnerex.ehealth.user.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalnerex.ehealth.user.R;

@SuppressLint("AppCompatCustomView")
public class SetLeftDrawableClearEditText extends EditText implements View.OnFocusChangeListener {
    //左边显示的图标
    private Drawable mLeft;
    //右边清除按钮的图标
    private Drawable mClear;

    public SetLeftDrawableClearEditText(Context context) {
        super(context);
        initAttrs(null);
    }

    public SetLeftDrawableClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public SetLeftDrawableClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // A view built in code passes null here, so it has no left icon and always uses
        // R.drawable.clear.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.SetLeftDrawableClearEditText);
            // Styleable index 1 holds the left icon and index 0 holds the clear icon.
            mLeft = typedArray.getDrawable(1);
            mClear = typedArray.getDrawable(0);
            typedArray.recycle();
        }

        if (mLeft != null) {
            mLeft.setBounds(0, 0, mLeft.getMinimumWidth(), mLeft.getMinimumWidth());
            setCompoundDrawablesWithIntrinsicBounds(mLeft, null, null, null);
        }
        if (mClear == null) {
            mClear = getResources().getDrawable(R.drawable.clear);
        }
        mClear.setBounds(0, 0, mClear.getMinimumWidth(), mClear.getMinimumHeight());

        // The view registers itself as its own focus listener, so a later external
        // setOnFocusChangeListener call replaces it, and the clear icon then stops following
        // focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    showClearDrawable();
                } else {
                    resetDrawable();
                }
            }
        });
    }

    /**
     * Leaves only the left icon, or no icon, which hides the clear button.
     */
    private void resetDrawable() {
        if (null != mLeft) {
            setCompoundDrawablesWithIntrinsicBounds(mLeft, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void showClearDrawable() {

        if (null != mLeft) {
            setCompoundDrawablesWithIntrinsicBounds(mLeft, null, mClear, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, mClear, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press that lands in the rightmost strip as wide as the clear icon, while it is shown, empties the text.
        // Example: width 600 and icon 48 mean x above 552 clears.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            float x = event.getX();
            // Index 2 of getCompoundDrawables is the right drawable, which is non-null only while
            // showClearDrawable has put the clear icon there.
            if (getText().toString().length() > 0 && getCompoundDrawables()[2] != null) {
                if (x < getRight() && x > getWidth() - mClear.getMinimumWidth()) {
                    setText("");
                    resetDrawable();
                }
            }
        }
        // The event still goes to super, so focus and cursor handling also run for a press that
        // clears.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String string = getText().toString();
        // With focus, the clear icon follows whether there is text; without focus it is always
        // hidden.
        if (hasFocus) {
            if (string.length() > 0) {
                showClearDrawable();
            } else {
                resetDrawable();
            }
        } else {
            resetDrawable();
        }
    }
}
