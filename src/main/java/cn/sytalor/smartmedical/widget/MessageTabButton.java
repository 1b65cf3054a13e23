/*
 * Tab button with an icon, a numeric badge, a divider and a selection indicator. XML attributes
 * set the badge count, icon and divider visibility when the view is inflated. After that,
 * setCounter drives the badge and getCounter reads it back, counting a hidden or zero badge as 0.
 */
package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

/**
 * Tab按钮
 */
public class MessageTabButton extends RelativeLayout {
    ImageView icon;
    TextView counter;
    TextView divider;
    TextView indicator;

    public MessageTabButton(Context context) {
        super(context);
        initView(context, null);
    }

    public MessageTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The views are looked up right after inflation; every setter below uses them, so they are
        // null if this has not run.
        inflate(context, R.layout.home_message_tab_item, this);
        icon = (ImageView) findViewById(R.id.msgtab_icon);
        counter = (TextView) findViewById(R.id.msgtab_count);
        divider = (TextView) findViewById(R.id.msgtab_divider);
        indicator = (TextView) findViewById(R.id.msgtab_indicator);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageTabButton);
            // Attribute indices: 0 is the count (default 0), 1 the divider flag (default true), 2
            // the icon drawable (null if absent).
            int count = a.getInt(0, 0);
            Drawable ico = a.getDrawable(2);
            boolean divider = a.getBoolean(1, true);
            a.recycle();
            setCounter(count);
            setIco(ico);
            setDividerVisibility(divider);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // GONE, unlike INVISIBLE, frees the indicator's space while the tab is not selected.
        indicator.setVisibility(selected ? VISIBLE : GONE);
        super.setSelected(selected);
    }

    public void setCounter(int c) {
        // Zero hides the badge but still writes 0 as its text; negative values are shown as they
        // are, so -2 displays -2.
        if (c == 0) {
            counter.setVisibility(GONE);
        } else {
            counter.setVisibility(VISIBLE);
        }
        counter.setText(String.valueOf(c));
    }

    public int getCounter() {
        // Returns 0 for empty text, the text 0 or a hidden badge, and otherwise parses the text:
        // after setCounter(3) this returns 3. Text that is not a number throws
        // NumberFormatException.
        if ("".equals(counter.getText()) || "0".equals(counter.getText())
                || GONE == counter.getVisibility()) {
            return 0;
        }
        return Integer.parseInt((String) counter.getText());
    }

    public void setDividerVisibility(Boolean visible) {
        // The Boolean is unboxed here, so a null argument throws NullPointerException.
        if (visible) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    public void setIco(Drawable ico) {
        icon.setImageDrawable(ico);
    }
}
