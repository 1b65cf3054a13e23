package cn.sytalor.smartmedical.ui;

import android.database.ContentObserver;

/**
 * 好友新消息（and, as ChatRoomObserver and SystemMessageObserver, group and system messages): the
 * conversation list is read again and the unread counters shown anew.
 */
public class ChatObserver extends ContentObserver {
    private final HomeFragment fragment;
    private FreeAskActivity freeAsk;

    /** The free question screen: its counter of unread answers is shown anew. */
    public ChatObserver(FreeAskActivity freeAsk) {
        this(freeAsk.handler);
        this.freeAsk = freeAsk;
    }

    public ChatObserver(HomeFragment fragment) {
        super(fragment.handler);
        this.fragment = fragment;
    }

    /** An observer of another screen (it reads its own lists in onChange). */
    ChatObserver(android.os.Handler handler) {
        super(handler);
        this.fragment = null;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (freeAsk != null) {
            freeAsk.refreshCounter();
            return;
        }
        if (fragment.contactAdapter != null) {
            fragment.contactAdapter.refresh();
        }
        fragment.refreshCounters();
    }
}
