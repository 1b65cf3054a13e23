/*
 * Bottom sheet base dialog. The constructor applies a transparent frame style and lets a tap
 * outside cancel the dialog. On every start, onStart places the window with the gravity from
 * getDialogPosition, sets the width to match the parent, then sets the slide animation and a
 * transparent background. Subclasses override getDialogPosition to move the window away from the
 * bottom.
 */
package com.jalnerex.ehealth.user.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalnerex.ehealth.user.R;

/**
 * @Description 功能描述：自下向上弹出的窗口的基类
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
     * 初始化dialog的宽高等尺寸
     */
    private void initWindow() {
        Window win = getWindow();
        //设置窗口位置
        win.setGravity(getDialogPosition());
        WindowManager.LayoutParams lp = win.getAttributes();
        //布局宽度铺满父类
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * @description 功能描述：“设置窗口位置”的方法暴露出来，以便子类复写，默认为底部
     */
    protected int getDialogPosition() {
        // Default gravity, which initWindow reads each time the dialog starts.
        return Gravity.BOTTOM;
    }
}
