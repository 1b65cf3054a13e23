/*
 * Builds a labelled value row in code: the constructor creates a name view and a value view side
 * by side. The remaining methods only read or write their text, so callers do the editing
 * elsewhere and push the result in with display.
 */
package com.jalnerex.ehealth.commonlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One input row: a name on the left and the entered value on the right. The row itself is
 * clicked to edit; display(text) shows the value and getDisplayTxt() returns it ("" when none).
 */
public class InputItemLayout extends LinearLayout {

    private final TextView tvName;
    private final TextView tvDisplay;

    public InputItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(15);
        setPadding(pad, dp(12), pad, dp(12));

        tvName = new TextView(context);
        tvName.setTextColor(Color.parseColor("#333333"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(tvName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvDisplay = new TextView(context);
        tvDisplay.setTextColor(Color.parseColor("#666666"));
        tvDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvDisplay.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tvDisplay.setHint("请输入");
        // Zero width with weight 1 gives the value view all the width left after the name, and its
        // END gravity keeps the text against the right edge.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = dp(10);
        addView(tvDisplay, lp);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public String getName() {
        return tvName.getText().toString();
    }

    public void display(String text) {
        tvDisplay.setText(text);
    }

    public String getDisplayTxt() {
        return tvDisplay.getText().toString();
    }

    /**
     * True when no value has been entered.
     */
    public boolean isEmpty() {
        // Only the entered text is checked, so a row that shows just the hint counts as empty.
        return TextUtils.isEmpty(tvDisplay.getText());
    }

    /**
     * Truncates the scaled value, e.g. 15 dp at density 1.5 gives 22.5 px, kept as 22.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
