/*
 * A long press on a group chat row remembers the row and opens the group's menu.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 群聊列表的长按：the group's menu (群成员, 修改群名称, 邀请好友, 退出群聊).
 */
public class MemberLongClickListener implements AdapterView.OnItemLongClickListener {
    private final GroupChatListFragment fragment;

    public MemberLongClickListener(GroupChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // MemberMenuClickListener later reads this position to find the room.
        fragment.adapter.selected = position;
        fragment.showMenu(view);
        // Returning true consumes the long press, so no item click follows.
        return true;
    }
}
