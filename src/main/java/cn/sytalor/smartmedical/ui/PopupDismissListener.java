package cn.sytalor.smartmedical.ui;

import android.widget.PopupWindow;

/**
 * 圈子的添加菜单 closed: its button is no longer shown pressed.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final CircleFragment fragment;

    public PopupDismissListener(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.showAddRosterMenuBtn.setSelected(false);
    }
}
