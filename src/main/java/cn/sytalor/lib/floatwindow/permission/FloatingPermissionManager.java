/*
 * Answers whether the app may draw over other apps. When it may not, it asks the user through a
 * dialog and can send them to the system's overlay settings page for this package. A single lazily
 * created instance holds no state: checkPermission decides, and applyPermission reports through
 * OnConfirmResult, either at once or after the user taps a dialog button.
 */
package cn.sytalor.lib.floatwindow.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks and asks for the "draw over other apps" permission that the floating window needs.
 * Before Android 6.0 the permission is granted at install time.
 */
public class FloatingPermissionManager {

    /**
     * volatile makes an instance built under the lock visible to threads that read the field
     * without locking.
     */
    private static volatile FloatingPermissionManager sInstance;

    public static FloatingPermissionManager getInstance() {
        if (sInstance == null) {
            synchronized (FloatingPermissionManager.class) {
                // Checked again under the lock, so two threads that both saw null create only one
                // instance.
                if (sInstance == null) {
                    sInstance = new FloatingPermissionManager();
                }
            }
        }
        return sInstance;
    }

    public boolean checkPermission(Context context) {
        // Settings.canDrawOverlays exists from API 23; older systems fall through to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Already granted: reports true at once. Otherwise asks the user; on "confirm" opens the
     * system overlay settings page for this app and reports true, on "cancel" reports false.
     */
    public void applyPermission(final Context context, final OnConfirmResult onConfirmResult) {
        if (checkPermission(context)) {
            if (onConfirmResult != null) {
                onConfirmResult.confirmResult(true);
            }
            return;
        }
        // The dialog is built on the given context, which must be able to show a window, normally
        // an Activity. setCancelable(false) stops back presses and outside taps from closing it
        // without a result, leaving the two buttons as the way out.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("")
                .setMessage("您的手机没有授予悬浮窗权限，请开启后再试")
                .setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName()));
                        // Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        if (onConfirmResult != null) {
                            // true here only means the settings page was opened. Whether the user
                            // granted the permission is learned by calling checkPermission again
                            // after returning.
                            onConfirmResult.confirmResult(true);
                        }
                    }
                })
                .setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onConfirmResult != null) {
                            onConfirmResult.confirmResult(false);
                        }
                    }
                })
                .show();
    }

    /**
     * confirmResult(true) comes straight from applyPermission when the permission is already
     * granted; otherwise it comes from a dialog button's click handler.
     */
    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }
}
