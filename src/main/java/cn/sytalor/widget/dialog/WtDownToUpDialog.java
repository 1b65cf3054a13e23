/*
 * Transparent dialog that opens at the bottom of the window at full width with its own animation,
 * and closes on a touch outside it. Subclasses move it by overriding getDialogPosition.
 */
package cn.sytalor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import cn.sytalor.widget.R;

public class WtDownToUpDialog extends Dialog {

    public WtDownToUpDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Window gravity and width are reapplied on each start, so a changed getDialogPosition
        // takes effect on the next show.
        initWindow();
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.animDialog);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void initWindow() {
        Window mWindow = getWindow();
        mWindow.setGravity(getDialogPosition());
        mWindow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getDialogPosition() {
        return Gravity.BOTTOM;
    }
}
