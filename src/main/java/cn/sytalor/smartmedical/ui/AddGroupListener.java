/*
 * Hides the activity's add menu before asking MyCircleActivity to show its add-group dialog, so
 * the menu is closed once the dialog appears.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * 添加菜单的“添加分组”：asks the new contact group's name.
 */
public class AddGroupListener implements View.OnClickListener {
    private final MyCircleActivity activity;

    public AddGroupListener(MyCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addRosterMenu.setVisibility(View.GONE);
        activity.showAddGroupDialog();
    }
}
