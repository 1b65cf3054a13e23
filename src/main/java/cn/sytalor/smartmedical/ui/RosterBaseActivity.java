package cn.sytalor.smartmedical.ui;

import android.database.ContentObserver;
import android.os.Handler;

import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.GroupProvider;

/**
 * 通讯录界面的基类：a screen of the roster (my circle), bound to the XMPP service, that reads its
 * friends and groups again whenever the contacts or their groups change while it shows.
 */
public abstract class RosterBaseActivity extends XmppBaseActivity {

    private final ContentObserver rosterObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            reloadRoster();
        }
    };

    /** Reads the friends and groups again. */
    public abstract void reloadRoster();

    @Override
    protected void onResume() {
        super.onResume();
        getContentResolver().registerContentObserver(ContactProvider.CONTENT_URI, true, rosterObserver);
        getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, true, rosterObserver);
        reloadRoster();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getContentResolver().unregisterContentObserver(rosterObserver);
    }
}
