/*
 * EditText with a clear icon on the right that appears only while the field has focus and holds
 * text, and empties the text when a touch is released over it. The icon is the right compound
 * drawable from XML or a default resource, kept in mClearDrawable and swapped in and out of the
 * right slot by setClearIconVisible. Focus and text changes both drive that method.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalnerex.ehealth.user.R;

public class ClearEditText extends EditText implements
        View.OnFocusChangeListener {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    public boolean hasFocus;


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // 使用EditText的默认样式
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The view registers itself as its focus listener; setting another one later replaces it and
     * the icon stops following focus.
     */
    private void init() {
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.clear);
        }
        // setCompoundDrawables draws nothing without bounds, so they are fixed to the drawable's
        // intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件：
     * 抬起的位置在右侧图标的水平与竖直范围内时，就算点击了图标，清空文字
     */

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Accepts x between the start of the right compound area, which covers the icon
                // and its drawable padding, and the inner edge of the right padding.
                boolean touchable = x > (getWidth() - getTotalPaddingRight())
                        && (x < ((getWidth() - getPaddingRight())));

                // Accepts y in a band of the icon's height centered vertically; height 100 and
                // icon 40 accept 30 < y < 70.
                boolean touchable2 = y > (getHeight() - getCompoundDrawables()[2].getBounds().height()) / 2
                        && y < getCompoundDrawables()[2].getBounds().height() + ((getHeight() - getCompoundDrawables()[2].getBounds().height()) / 2);

                if (touchable && touchable2) {
                    // Clearing fires onTextChanged, which hides the icon while focused.
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (hasFocus) {
            setClearIconVisible(text.length() > 0);
        }
    }


    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
