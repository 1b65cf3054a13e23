/*
 * Every message, whatever its what, calls queryUserInfoByJid on the activity. The handler is bound
 * to the looper of the thread that creates it.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 添加好友页面的消息：any message looks the requester (friendJid) up again.
 */
public class AddFriendHandler extends Handler {
    private final AddFriendActivity activity;

    public AddFriendHandler(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.queryUserInfoByJid();
    }
}
