package cn.sytalor.smartmedical.ui;

import android.database.ContentObserver;

/**
 * 消息列表：a change of the system messages reads the list again.
 */
public class MessageObserver extends ContentObserver {
    private final MessageListActivity activity;

    public MessageObserver(MessageListActivity activity) {
        super(activity.handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.reloadMessages();
    }
}
