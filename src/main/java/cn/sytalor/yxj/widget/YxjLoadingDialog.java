/*
 * Shows a dialog that holds only the looping loading animation and starts it when shown. The
 * constructor sets the content once, and onStart drives the frames.
 */
package cn.sytalor.yxj.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.sytalor.yxj.R;

public class YxjLoadingDialog extends Dialog {

    private final ImageView imageView;

    public YxjLoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        imageView = new ImageView(context);
        // onStart casts this drawable to AnimationDrawable, so anim_loading must stay an
        // animation-list resource.
        imageView.setImageResource(R.drawable.anim_loading);
        setContentView(imageView);
        // Only outside taps are ignored. The back key can still cancel unless setCancelable(false)
        // is called.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The frames run once the dialog shows.
        ((AnimationDrawable) imageView.getDrawable()).start();
    }
}
