/*
 * Dismisses the fragment's add-roster popup, then lets the fragment show its dialog for naming a
 * new group.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * 圈子的添加菜单的“添加分组”：the menu closes and the name is asked.
 */
public class AddGroupClickListener implements View.OnClickListener {
    private final CircleFragment fragment;

    public AddGroupClickListener(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addRosterMenu.dismiss();
        fragment.showAddGroupDialog();
    }
}
