package cn.sytalor.smartmedical.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

/**
 * A dialog that shows one picture; a tap outside closes it.
 */
public class CustomDialog {

    public static void showImage(Context context, int imageRes) {
        Dialog dialog = new Dialog(context);
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        dialog.setContentView(image);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
