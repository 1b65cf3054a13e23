/*
 * Closes the fragment's add-roster popup, then starts the add-friend activity with the fragment's
 * host activity as the intent's context; the fragment itself launches it.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * 圈子的添加菜单的“添加好友”：the menu closes and the add-friend screen opens.
 */
public class AddFriendClickListener implements View.OnClickListener {
    private final CircleFragment fragment;

    public AddFriendClickListener(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addRosterMenu.dismiss();
        fragment.startActivity(new Intent(fragment.getActivity(), AddFriendActivity.class));
    }
}
