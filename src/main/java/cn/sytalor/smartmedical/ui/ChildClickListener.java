/*
 * Opens a one-to-one chat when a contact row in the contact list is tapped, passing the contact's
 * jid, alias and avatar to the chat screen.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import cn.sytalor.smartmedical.db.entitys.Contact;

/**
 * 联系人列表中点一位好友：opens the chat with him.
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {
    private final ContactListFragment fragment;

    public ChildClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Contact contact = fragment.rosterAdapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
        // The jid travels as the intent's data URI rather than as an extra, while alias and avatar
        // go as extras.
        intent.setData(Uri.parse(contact.getJid()));
        intent.putExtra("type", "ordinary");
        intent.putExtra("alias", contact.getAlias());
        intent.putExtra("avatar", contact.getAvatar());
        fragment.startActivity(intent);
        // Returning true tells the list that the click is handled.
        return true;
    }
}
