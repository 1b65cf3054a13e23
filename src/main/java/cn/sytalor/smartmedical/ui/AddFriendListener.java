/*
 * Hides the activity's add-roster menu view, then starts the add-friend activity. Here the menu is
 * a plain view hidden with GONE, not a popup that is dismissed.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * 添加菜单的“添加好友”：opens the add-friend screen.
 */
public class AddFriendListener implements View.OnClickListener {
    private final MyCircleActivity activity;

    public AddFriendListener(MyCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addRosterMenu.setVisibility(View.GONE);
        activity.startActivity(new Intent(activity, AddFriendActivity.class));
    }
}
