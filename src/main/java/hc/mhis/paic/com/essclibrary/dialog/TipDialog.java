/*
 * Shows a non-cancelable intro alert before face checking that asks for good light, a face kept
 * inside the frame and three blinks. Its one button dismisses the alert and then calls the close
 * listener, if one was set.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Guide shown before the first face check: how to hold the phone and blink. Closing it calls
 * OnCloseClickListener.
 */
public class TipDialog extends DialogFragment {

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    private OnCloseClickListener onCloseClickListener;

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.onCloseClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside taps are ignored, so the close listener fires only through the button.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("人脸识别")
                .setMessage("请在光线充足的环境下，正对手机屏幕，保持面部在框内，根据提示眨眼三次。")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs; with no listener set,
                        // the button only closes it.
                        dismiss();
                        if (onCloseClickListener != null) {
                            onCloseClickListener.onCloseClick();
                        }
                    }
                })
                .create();
    }
}
