package cn.sytalor.smartmedical.ui;

import android.database.ContentObserver;

/**
 * 我的圈子：a change of the groups (chat rooms) reads the group list again.
 */
public class RoomObserver extends ContentObserver {
    private final MyCircleActivity activity;

    public RoomObserver(MyCircleActivity activity) {
        super(activity.handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.refreshGroupChats();
    }
}
