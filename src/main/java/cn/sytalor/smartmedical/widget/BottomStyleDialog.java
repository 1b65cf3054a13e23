package cn.sytalor.smartmedical.widget;

import android.app.Dialog;
import android.content.Context;

import cn.sytalor.smartmedical.R;

/**
 * A picture of a complaint or refund shown large (index_logo_id) in a dialog of the theme given.
 */
public class BottomStyleDialog extends Dialog {

    public BottomStyleDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.image_zoom_dialog_layout);
    }
}
