/*
 * Receives a broadcast that names a contact by jid. On a new thread it asks the XMPPService for
 * that contact and writes the contact's avatar value into its row through ContactProvider. The
 * receiver keeps the service it was built with, and it does nothing when the jid is missing or the
 * service is not connected.
 */
package cn.sytalor.smartmedical.service;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.entitys.Contact;

/**
 * UPDATE_AVATAR: loads the vCard avatar of the contact named by the extra "jid" again and keeps its
 * file as the contact's avatar.
 */
public class AvatarUpdateReceiver extends BroadcastReceiver {
    private final XMPPService service;

    public AvatarUpdateReceiver(XMPPService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String jid = intent.getStringExtra("jid");
        // Checked before any thread starts, so a broadcast without a jid, or one that arrives
        // while offline, costs nothing.
        if (jid == null || !service.isConnected()) {
            return;
        }
        // onReceive runs on Android's main thread, so the lookup and the database write happen on
        // a fresh thread, one per broadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Contact contact = service.getContact(jid);
                // Only a contact that is found and has a non-null avatar updates the row;
                // otherwise the stored avatar_url is left as it was.
                if (contact != null && contact.getAvatar() != null) {
                    ContentValues values = new ContentValues();
                    values.put("avatar_url", contact.getAvatar());
                    // The "jid = ?" selection matches only rows for that jid, so nothing changes
                    // if the contact is not stored yet.
                    service.getContentResolver().update(ContactProvider.CONTENT_URI, values, "jid = ?",
                            new String[]{jid});
                }
            }
        }).start();
    }
}
