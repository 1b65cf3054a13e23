package com.jalnerex.ehealth.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The commonlib name of the app's rounded image view; all drawing is done by
 * {@link com.jalnerex.ehealth.user.widget.RoundCornerImageView}.
 */
public class RoundCornerImageView extends com.jalnerex.ehealth.user.widget.RoundCornerImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
