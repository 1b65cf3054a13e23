package cn.sytalor.smartmedical.ui;

/**
 * 好友申请: shortly after the screen opens (the XMPP service bound by then), looks the requester up.
 */
public class AddFriendDelayedTask implements Runnable {
    private final AddFriendActivity activity;

    public AddFriendDelayedTask(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
