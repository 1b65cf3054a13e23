package cn.sytalor.smartmedical.ui;

/**
 * 群组消息：see ChatObserver.
 */
public class ChatRoomObserver extends ChatObserver {

    public ChatRoomObserver(HomeFragment fragment) {
        super(fragment);
    }
}
