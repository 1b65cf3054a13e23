/*
 * Tab button that inflates a label and an indicator into itself. Selecting it shows the indicator
 * and switches the label to the pressed colour resource; deselecting hides the indicator and turns
 * the label black.
 */
package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

/**
 * Tab按钮
 */
public class MedicalTabButton extends RelativeLayout {
    private TextView label;
    private TextView indicator;

    public MedicalTabButton(Context context) {
        super(context);
        initView(context, null);
    }

    public MedicalTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // initView has to run before setText, setTextColor or setSelected, all of which use the
        // label and indicator looked up here.
        inflate(context, R.layout.medical_tab_item, this);
        label = (TextView) findViewById(R.id.medical_text);
        indicator = (TextView) findViewById(R.id.medicaltab_indicator);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MedicalTabButton);
            // Index 0 is the label text (null if absent) and index 1 its colour, which defaults to
            // black.
            String text = a.getString(0);
            int color = a.getColor(1, Color.BLACK);
            a.recycle();
            setText(text);
            setTextColor(color);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // INVISIBLE, unlike GONE, keeps the indicator's layout space. Any colour set from XML or
        // setTextColor is overwritten on every call here.
        indicator.setVisibility(selected ? VISIBLE : INVISIBLE);
        if (selected) {
            label.setTextColor(getResources().getColor(R.color.toolsbar_item_text_pressed));
        } else {
            label.setTextColor(Color.BLACK);
        }
        super.setSelected(selected);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

}
