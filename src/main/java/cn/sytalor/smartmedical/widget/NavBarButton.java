package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

/**
 * A button of the main screen's nav bar: icon and label (the NavBarButton attributes, label
 * first), shown selected while its tab shows, with a counter of unread messages.
 */
public class NavBarButton extends LinearLayout {

    private ImageView icon;
    private TextView text;
    private TextView counter;

    public NavBarButton(Context context) {
        this(context, null);
    }

    public NavBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        View.inflate(context, R.layout.navbar_button, this);
        icon = (ImageView) findViewById(R.id.navbar_icon);
        text = (TextView) findViewById(R.id.navbar_text);
        counter = (TextView) findViewById(R.id.navbar_counter);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavBarButton);
            text.setText(a.getString(0));
            icon.setImageDrawable(a.getDrawable(1));
            a.recycle();
        }
    }

    /** Unread messages; 0 hides the counter. */
    public void setCounter(int count) {
        counter.setText(count > 99 ? "99+" : String.valueOf(count));
        counter.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
