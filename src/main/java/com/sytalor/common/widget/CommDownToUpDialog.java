/*
 * A dialog anchored to the bottom edge of the screen that closes when the user taps outside it.
 * The window is configured in onStart, so the gravity, the main menu animation style and the
 * transparent background are applied every time the dialog starts. Subclasses can move it by
 * overriding getDialogPosition.
 */
package com.sytalor.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sytalor.common_kit.R;

/**
 * Description: 底部弹出式 Dialog
 */
public class CommDownToUpDialog extends Dialog {

    public CommDownToUpDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initWindow();

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.main_menu_animstyle);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Sets the layout width on the window's current attributes object to MATCH_PARENT.
     */
    private void initWindow() {
        Window window = getWindow();
        window.setGravity(getDialogPosition());
        WindowManager.LayoutParams windowLayout = window.getAttributes();
        windowLayout.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * The window gravity used by initWindow. It defaults to the bottom; override it to anchor the
     * dialog elsewhere.
     */
    protected int getDialogPosition() {
        return Gravity.BOTTOM;
    }

}
