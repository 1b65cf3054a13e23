/*
 * Wraps a bottom-anchored AlertDialog for voice recognition, with a status text, a status image
 * and a cancel button. showDialog builds the dialog on first use and reuses it afterwards.
 * Dismissal by the cancel button, an outside touch, back or dismissDialog runs the dismiss
 * listener, which notifies CancelCallback. setStatusDrawable and setStatusText need showDialog to
 * have run, because their views are found in initDialog.
 */
package com.jalnerex.ehealth.user.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.jalnerex.ehealth.user.R;

public class SpeechRecognitionDialog {
    private Context mContext;
    private AlertDialog mDialog;
    private CancelCallback mCancelCallback;
    private TextView tvStatus;
    private ImageView ivStatus;

    public SpeechRecognitionDialog(Context context) {
        mContext = context;
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.mCancelCallback = cancelCallback;
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_voice_record, null);
        tvStatus = (TextView) dialogView.findViewById(R.id.tv_voice_recognition);
        ivStatus = (ImageView) dialogView.findViewById(R.id.iv_recognition_status);
        // The cancel button only dismisses; the dismiss listener then tells the callback.
        dialogView.findViewById(R.id.tv_cancel_recognition).setOnClickListener(v -> mDialog.dismiss());
        mDialog = builder.create();
        // The dialog is already showing when the window settings and content view are applied
        // below. showDialog's show call right after finds it showing.
        mDialog.show();
        mDialog.setOnDismissListener(dialog -> {
            if (null != mCancelCallback) {
                mCancelCallback.cancel();
            }

        });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            // A null background and zero decor padding let the content fill the full screen width
            // set below.
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams params = window.getAttributes();
            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            params.width = width;
            // The height is fixed to the px_400 dimension.
            params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.px_400);
            params.x = 0;
            params.y = 0;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);
        }
        mDialog.setContentView(dialogView);
    }

    public void showDialog() {
        if (null == mDialog) {
            initDialog();
        }
        mDialog.show();
    }

    public void dismissDialog() {
        if (null == mDialog) {
            return;
        }
        mDialog.dismiss();
        // If the dialog was showing, the callback can run both here and from the dismiss listener.
        if (null != mCancelCallback) {
            mCancelCallback.cancel();
        }
    }

    public void setStatusDrawable(@DrawableRes int res) {
        // Before the first showDialog, ivStatus and tvStatus are null and these setters throw
        // NullPointerException.
        ivStatus.setImageResource(res);
    }

    public void setStatusText(String text) {
        tvStatus.setText(text);
    }

    public interface CancelCallback {
        void cancel();
    }

}
