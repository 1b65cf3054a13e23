/*
 * Flips the add menu by reading its current visibility and passing the opposite to
 * setMenuVisibility; a menu that is INVISIBLE rather than GONE also counts as hidden and gets
 * shown.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * 我的圈子的“+”：shows or hides the add menu (发起群聊, 添加好友, 添加分组).
 */
public class AddMenuToggleListener implements View.OnClickListener {
    private final MyCircleActivity activity;

    public AddMenuToggleListener(MyCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View menu = activity.addRosterMenu;
        activity.setMenuVisibility(menu, menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
