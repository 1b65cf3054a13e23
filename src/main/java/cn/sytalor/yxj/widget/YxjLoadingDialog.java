package cn.sytalor.yxj.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.sytalor.yxj.R;

public class YxjLoadingDialog extends Dialog {

    public YxjLoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.anim_loading);
        setContentView(imageView);
        // Only outside touches are blocked. setCancelable keeps its default, so the back key can
        // still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }
}
