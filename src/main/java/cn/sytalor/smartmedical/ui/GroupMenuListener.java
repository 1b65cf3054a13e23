/*
 * Acts on the group popup menu. The group name comes from the roster adapter at the position the
 * long press stored, and the item id chooses rename, the add-friend screen or deletion.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;

import cn.sytalor.smartmedical.ui.menu.ActionMenuItem;
import cn.sytalor.smartmedical.ui.menu.ActionPopupMenu;

/**
 * 分组的菜单：0 重命名分组, 1 添加好友, 2 删除分组 — of the group long-pressed.
 */
public class GroupMenuListener implements ActionPopupMenu.OnItemSelectedListener {
    private final ContactListFragment fragment;

    public GroupMenuListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(ActionMenuItem item) {
        // selectedGroupPosition must already be set by the long-press handler before this menu
        // appears.
        String group = fragment.rosterAdapter.getGroup(fragment.selectedGroupPosition);
        switch (item.getId()) {
            case 0:
                fragment.renameGroup(group);
                break;
            case 1:
                fragment.startActivity(new Intent(fragment.getActivity(), AddFriendActivity.class));
                break;
            // Any id other than 0 or 1 falls through to deletion.
            default:
                fragment.deleteGroup(group);
                break;
        }
    }
}
