package com.jalnerex.ehealth.commonlib.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow for drop-downs: when shown below an anchor its height is limited to the space
 * between the anchor's bottom and the bottom of the screen, so a MATCH_PARENT popup does not
 * cover the anchor (Android 7.0 and later place it over the anchor otherwise).
 */
public class LimitHeightPopupWindow extends PopupWindow {

    private boolean mHeightLimited;
    private int mLimitedHeight;

    public LimitHeightPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        limitHeight(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        limitHeight(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void limitHeight(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (getHeight() == android.view.ViewGroup.LayoutParams.MATCH_PARENT
                || (mHeightLimited && getHeight() == mLimitedHeight))) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            mHeightLimited = true;
            mLimitedHeight = h;
            setHeight(h);
        }
    }
}
