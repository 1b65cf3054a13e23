/*
 * Builds a white vertical container and puts it in an untitled dialog whose window is pinned to
 * the bottom at full width; subclasses then fill contentContainer. show, dismiss and isShowing go
 * straight to the dialog. Closing it by any route reaches the OnDismissListener through the
 * dialog's own dismiss listener.
 */
package com.sytalor.common.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sytalor.common.widget.pickerview.listener.OnDismissListener;

/**
 * Base of the pickers: a panel at the bottom of the screen (shown in a dialog) whose content
 * goes into contentContainer.
 */
public class BasePickerView {

    protected final Context context;
    protected final ViewGroup contentContainer;
    private final Dialog dialog;
    private OnDismissListener onDismissListener;

    public BasePickerView(Context context) {
        this.context = context;
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        contentContainer = container;
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves only the white container visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                if (onDismissListener != null) {
                    // Passes the picker rather than the dialog, so listeners work with the
                    // picker's own methods.
                    onDismissListener.onDismiss(BasePickerView.this);
                }
            }
        });
    }

    public void show() {
        // The guards avoid showing the dialog twice or dismissing one that is not up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Whether a tap outside the panel (or back) closes it.
     */
    public BasePickerView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        // One flag covers both the back key and taps outside the panel.
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public View findViewById(int id) {
        // Searches only views added under contentContainer.
        return contentContainer.findViewById(id);
    }
}
