/*
 * A tap on a group in the group chat list opens ChatActivity for that room. The room is taken from
 * the fragment's adapter at the tapped position.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.ChatRoom;

/**
 * 群聊列表中点一个群：opens the group's chat.
 */
public class MemberClickListener implements AdapterView.OnItemClickListener {
    private final GroupChatListFragment fragment;

    public MemberClickListener(GroupChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatRoom room = fragment.adapter.getRoom(position);
        Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
        // The room's jid becomes the intent's data URI. The extras tell the chat screen that it
        // came from the group list, and give the room's display name and name.
        intent.setData(Uri.parse(room.getJid()));
        intent.putExtra("type", "ordinary");
        intent.putExtra("alias", room.getNaturalName());
        intent.putExtra("fromGroupChat", true);
        intent.putExtra("chatRoomName", room.getName());
        fragment.startActivity(intent);
    }
}
