/*
 * Handles long presses on the contact list's expandable view. The flat position becomes a packed
 * group/child position, and the group index is stored on the fragment every time. A press on a
 * child also stores the child index and opens the contact menu; any other press opens the group
 * menu.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/**
 * 联系人列表的长按：on a group its menu (重命名, 添加好友, 删除分组), on a friend his (移动分组,
 * 修改备注, 删除好友, 查看资料).
 */
public class GroupLongClickListener implements AdapterView.OnItemLongClickListener {
    private final ContactListFragment fragment;

    public GroupLongClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        long packed = fragment.groupListView.getExpandableListPosition(position);
        fragment.selectedGroupPosition = ExpandableListView.getPackedPositionGroup(packed);
        if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            fragment.selectedChildPosition = ExpandableListView.getPackedPositionChild(packed);
            fragment.showContactMenu(view);
        } else {
            fragment.showGroupMenu(view);
        }
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
