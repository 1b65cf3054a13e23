/*
 * Builds a non-cancelable alert telling the user that the face check timed out or failed, with
 * Exit and Retry buttons. The type travels in the fragment arguments, which the framework keeps
 * when it re-creates the fragment. Each button dismisses the dialog before calling its listener,
 * and a button whose listener was never set only closes the dialog.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shown when the face check stops: type 0 timed out, type 1 failed. The user may leave or try
 * again.
 */
public class TimeOutDialog extends DialogFragment {

    public interface onExitClickListener {
        void onExitClick();
    }

    public interface onReDetectClickListener {
        void onReDetectClick();
    }

    private static final String KEY_TYPE = "type";
    private onExitClickListener exitClickListener;
    private onReDetectClickListener reDetectClickListener;

    /**
     * The framework uses this constructor when it re-creates the fragment; with no arguments the
     * dialog shows the timeout text.
     */
    public TimeOutDialog() {
    }

    /**
     * The type goes into the arguments bundle rather than a field, so onCreateDialog reads it the
     * same way after re-creation.
     */
    public TimeOutDialog(int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        setArguments(args);
    }

    public void setOnExitClickListener(onExitClickListener listener) {
        this.exitClickListener = listener;
    }

    public void setOnReDetectClickListener(onReDetectClickListener listener) {
        this.reDetectClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside taps don't close the dialog, so one of the two buttons always decides
        // what happens next.
        setCancelable(false);
        // Any type other than 0 shows the failure text, e.g. 1 or 2 both give 检测失败.
        int type = getArguments() == null ? 0 : getArguments().getInt(KEY_TYPE, 0);
        String message = type == 0 ? "检测超时，请重新检测" : "检测失败，请重新检测";
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        if (exitClickListener != null) {
                            exitClickListener.onExitClick();
                        }
                    }
                })
                .setPositiveButton("重新检测", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        if (reDetectClickListener != null) {
                            reDetectClickListener.onReDetectClick();
                        }
                    }
                })
                .create();
    }
}
