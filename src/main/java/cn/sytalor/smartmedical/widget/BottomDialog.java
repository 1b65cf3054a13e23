package cn.sytalor.smartmedical.widget;

import android.content.Context;

/**
 * The ways-of-payment dialog of an order's payment: a ContentDialog under the name its screen uses.
 */
public class BottomDialog extends ContentDialog {

    public BottomDialog(Context context, int theme) {
        super(context, theme);
    }
}
