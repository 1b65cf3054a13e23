package cn.sytalor.smartmedical.ui;

/**
 * 群组消息：see ChatObserver; in the circle, a change of the group chats reads its group list again.
 */
public class ChatRoomObserver extends ChatObserver {
    private CircleFragment circle;

    public ChatRoomObserver(CircleFragment circle) {
        super(circle.handler);
        this.circle = circle;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (circle != null) {
            circle.refreshGroups();
        } else {
            super.onChange(selfChange);
        }
    }

    public ChatRoomObserver(HomeFragment fragment) {
        super(fragment);
    }
}
