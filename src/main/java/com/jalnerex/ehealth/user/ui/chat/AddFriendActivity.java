/*
 * Handles one incoming friend request. It takes the requester's JID from the tagId extra and shows
 * the subscribe text. Accept or reject goes through the XMPP service's Smack wrapper, then the
 * matching system message rows are updated and the screen closes.
 */
package com.jalnerex.ehealth.user.ui.chat;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.xmpp.db.GroupProvider;
import com.jalnerex.ehealth.user.xmpp.db.SystemMessageProvider;

import org.jivesoftware.smack.XMPPException;

/**
 * The friend request screen that MyPresenceListener's notification opens (extras tagId
 * "fullJid;packetId", subscribe, isRequestAdd): shows the request, accepts or rejects it through
 * Smack and marks the system message handled (delivery_status 1, no longer pending).
 */
public class AddFriendActivity extends XmppBaseActivity {

    private String tagId;
    private String friendJid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setTitle(R.string.add_friend_title);
        tagId = getIntent().getStringExtra("tagId");
        // Keeps the part before the first ';', for example "a@host/res;42" gives "a@host/res"; a
        // missing extra becomes "" so answer() refuses it.
        friendJid = tagId == null ? "" : tagId.split(";")[0];
        ((TextView) findViewById(R.id.add_friend_info)).setText(getIntent().getStringExtra("subscribe"));
        findViewById(R.id.add_friend_accept).setOnClickListener(v -> answer(true));
        findViewById(R.id.add_friend_reject).setOnClickListener(v -> answer(false));
    }

    private void answer(boolean accept) {
        // Without a connection or a JID there is nothing to answer, so the screen stays open for a
        // retry.
        if (!isConnected() || TextUtils.isEmpty(friendJid)) {
            showShortToast(R.string.add_friend_not_connected);
            return;
        }
        try {
            if (accept) {
                // The bare JID drops the resource ("a@host/res" gives "a@host"), and the text
                // before '@' ("a") is passed as the name, placed in the default permanent group.
                xmppService.getSmack().acceptAddFriend(friendJid.split("/")[0], friendJid.split("@")[0],
                        GroupProvider.GroupConstants.PERMANENT_GROUP_DEFAULT);
            } else {
                xmppService.getSmack().rejectFriend(friendJid.split("/")[0]);
            }
        } catch (XMPPException e) {
            showShortToast(R.string.add_friend_failed);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("delivery_status", 1);
        // Updates every system message row whose tag_id equals the full tagId extra.
        getContentResolver().update(SystemMessageProvider.CONTENT_URI, values, "tag_id = ?", new String[]{tagId});
        showShortToast(accept ? R.string.add_friend_accepted : R.string.add_friend_rejected);
        finish();
    }
}
