package cn.sytalor.smartmedical.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.sytalor.smartmedical.R;

/**
 * A dialog whose rows the screen adds to its content_layout_id once shown (the ways of payment).
 */
public class ContentDialog extends Dialog {

    public ContentDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_dialog_layout);
    }
}
