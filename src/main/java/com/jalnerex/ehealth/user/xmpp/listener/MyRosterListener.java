/*
 * Builds a Smack roster listener that mirrors roster changes into the local database through
 * UpdateRosterToDb and tells XMPPService that the roster changed. Added and updated entries are
 * written only when their subscription type is both. Deleted entries are removed by their JID
 * string alone. Each call replaces the static listener field with a new instance and returns it.
 */
package com.jalnerex.ehealth.user.xmpp.listener;

import android.util.Log;

import com.jalnerex.ehealth.user.xmpp.db.UpdateRosterToDb;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import java.util.Collection;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;

public class MyRosterListener {
    static String TAG = "MyRosterListener";
    private static RosterListener mRosterListener;

    public static RosterListener getRosterListener(final XMPPService mService, final Roster mRoster, final UpdateRosterToDb rosterToDb) {
        mRosterListener = new RosterListener() {
            private boolean isFristRoster;

            @Override
            public void entriesAdded(Collection<String> addedEntries) {
                Log.i(TAG, "新增好友(" + addedEntries + ")");
                for (String user : addedEntries) {
                    RosterEntry entry = mRoster.getEntry(user);
                    // getEntry can return null for a JID missing from mRoster, so such JIDs and
                    // one-way subscriptions are skipped instead of stored.
                    if (entry != null && entry.getType() == RosterPacket.ItemType.both) {
                        // The entry's groups are written before the entry row itself.
                        rosterToDb.addGroupToDb(rosterToDb.getGroup(entry.getGroups()));
                        rosterToDb.updateRosterEntryInDB(entry);
                    }
                }
                if (isFristRoster) {
                    isFristRoster = false;
                    mService.rosterChanged();
                }
            }

            @Override
            public void entriesUpdated(Collection<String> updatedEntries) {
                Log.i(TAG, "联系人更新(" + updatedEntries + ")");
                for (String user : updatedEntries) {
                    RosterEntry entry = mRoster.getEntry(user);
                    if ((entry == null) || (entry.getType() != RosterPacket.ItemType.both)) continue;

                    rosterToDb.updateRosterEntryInDB(entry);
                }
                // rosterChanged fires once per batch after all rows are written, even when no
                // entry in the batch passed the filter.
                mService.rosterChanged();
            }

            @Override
            public void entriesDeleted(Collection<String> deletedEntries) {
                Log.i(TAG, "好友删除(" + deletedEntries + ")");
                for (String user : deletedEntries) {
                    // Deletion uses only the JID string and does no RosterEntry lookup, so no type
                    // filter applies here.
                    rosterToDb.deleteRosterEntryFromDB(user);
                }
                mService.rosterChanged();
            }

            // Presence changes are ignored, so nothing is written to the database for them.
            @Override
            public void presenceChanged(Presence presence) {

            }

        };
        return mRosterListener;
    }
}
