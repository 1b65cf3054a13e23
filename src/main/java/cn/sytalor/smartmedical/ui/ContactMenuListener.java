/*
 * Handles the long-press menu for a friend in the contact list. The fragment records the group and
 * child positions of the pressed row beforehand, and the contact is read from the roster adapter
 * at those positions. Items 1 to 3 call the fragment's move, rename and delete dialogs; anything
 * else opens the friend's profile.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;

import cn.sytalor.smartmedical.db.entitys.Contact;
import cn.sytalor.smartmedical.ui.menu.ActionMenuItem;
import cn.sytalor.smartmedical.ui.menu.ActionPopupMenu;

/**
 * 好友的菜单：1 移动分组, 2 修改备注, 3 删除好友, 4 查看资料 — of the friend long-pressed.
 */
public class ContactMenuListener implements ActionPopupMenu.OnItemSelectedListener {
    private final ContactListFragment fragment;

    public ContactMenuListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(ActionMenuItem item) {
        // Positions are read when an item is chosen, so they must still point at the row that was
        // pressed.
        Contact contact = fragment.rosterAdapter.getChild(fragment.selectedGroupPosition, fragment.selectedChildPosition);
        switch (item.getId()) {
            case 1:
                fragment.showMoveToGroupDialog(contact.getJid(), contact.getGroupName());
                break;
            case 2:
                fragment.renameContact(contact.getJid(), contact.getAlias());
                break;
            case 3:
                fragment.deleteContact(contact.getJid(), contact.getAlias());
                break;
            // Item 4 and any unmatched id both open the profile, with jid, alias and last message
            // as extras.
            default:
                fragment.startActivity(new Intent(fragment.getActivity(), ShowFriendInfoActivity.class)
                        .putExtra("jid", contact.getJid()).putExtra("alias", contact.getAlias())
                        .putExtra("lastMsg", contact.getLastMessage()));
                break;
        }
    }
}
