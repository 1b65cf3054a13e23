package cn.sytalor.smartmedical.ui;

import android.database.ContentObserver;

/**
 * A change of the system messages reads the list again: the message list's, or a hospital's
 * notices.
 */
public class MessageObserver extends ContentObserver {

    private final Runnable reload;

    public MessageObserver(MessageListActivity activity) {
        super(activity.handler);
        reload = activity::reloadMessages;
    }

    public MessageObserver(HospitalNoticeActivity activity) {
        super(activity.handler);
        reload = activity::refreshList;
    }

    @Override
    public void onChange(boolean selfChange) {
        reload.run();
    }
}
