/*
 * Runs the chosen group-menu action on the room long-pressed last. The room comes from
 * adapter.selected, which MemberLongClickListener sets before the menu is shown.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.ChatRoom;
import cn.sytalor.smartmedical.ui.menu.ActionMenuItem;
import cn.sytalor.smartmedical.ui.menu.ActionPopupMenu;

/**
 * 群的菜单：0 群成员 (its info), 1 修改群名称, 2 邀请好友, 3 退出群聊 — of the group long-pressed.
 */
public class MemberMenuClickListener implements ActionPopupMenu.OnItemSelectedListener {
    private final GroupChatListFragment fragment;

    public MemberMenuClickListener(GroupChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(ActionMenuItem item) {
        // If adapter.selected is stale, the action goes to the wrong room.
        ChatRoom room = fragment.adapter.getRoom(fragment.adapter.selected);
        switch (item.getId()) {
            case 0:
                fragment.openMemberDetail(room.getJid(), room.getNaturalName());
                break;
            case 1:
                fragment.renameGroup(room.getJid(), room.getName(), room.getNaturalName());
                break;
            case 2:
                fragment.openMemberList(room.getJid(), room.getName());
                break;
            // Id 3, and any other id, opens the exit dialog.
            default:
                fragment.showExitDialog(room.getName(), room.getJid(), room.getNaturalName());
                break;
        }
    }
}
