/*
 * Hides the activity's add-roster menu view with GONE, then has the activity show its dialog for a
 * new group chat's name.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * 添加菜单的“发起群聊”：asks the new group chat's name.
 */
public class AddGroupChatListener implements View.OnClickListener {
    private final MyCircleActivity activity;

    public AddGroupChatListener(MyCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addRosterMenu.setVisibility(View.GONE);
        activity.showAddGroupChatDialog();
    }
}
