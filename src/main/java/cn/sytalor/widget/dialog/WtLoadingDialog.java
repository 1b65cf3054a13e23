/*
 * Transparent dialog showing a loading layout whose text can be set.
 */
package cn.sytalor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sytalor.widget.R;

public class WtLoadingDialog extends Dialog {

    /**
     * Bound once in the constructor from the layout's tvMsg view.
     */
    private TextView tvMsg;

    public WtLoadingDialog(@NonNull Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.wt_loading_dialog);
        tvMsg = findViewById(R.id.tvMsg);
    }

    /**
     * Returns this so calls chain, e.g. new WtLoadingDialog(ctx).setMessage(text).show().
     */
    public WtLoadingDialog setMessage(String msg) {
        tvMsg.setText(msg);
        return this;
    }

}
