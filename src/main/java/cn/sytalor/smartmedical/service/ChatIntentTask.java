/*
 * Queries the chat provider for the message text stored under packetId and, when a row is found,
 * shows a notification titled with jid's resolved display name that fires the given intent.
 */
package cn.sytalor.smartmedical.service;

import android.content.Intent;
import android.database.Cursor;

import cn.sytalor.smartmedical.db.ChatProvider;

/**
 * A notification for the stored message packetId of jid that opens the given intent.
 */
public class ChatIntentTask implements Runnable {
    private final XMPPService service;
    private final String packetId;
    private final String jid;
    private final Intent intent;

    public ChatIntentTask(XMPPService service, String packetId, String jid, Intent intent) {
        this.service = service;
        this.packetId = packetId;
        this.jid = jid;
        this.intent = intent;
    }

    @Override
    public void run() {
        Cursor c = service.getContentResolver().query(ChatProvider.CONTENT_URI, new String[]{"message"},
                "packet_id = ?", new String[]{packetId}, null);
        // A null cursor or no matching row shows nothing, and the cursor is closed only on the
        // non-null path.
        if (c != null) {
            if (c.moveToFirst()) {
                service.showNotification(service.resolveDisplayName(jid, null), c.getString(0), intent);
            }
            c.close();
        }
    }
}
