package cn.sytalor.smartmedical.service;

/**
 * XMPPService reports its connection state to the one bound screen that listens: -1 disconnected,
 * 0 connected, 1 connecting, 2 logged in elsewhere, with the reason. A screen shows it as its
 * network status bar (onXmppStateChanged).
 */
public interface ConnectionStateListener {

    default void onConnectionStateChanged(int state, String reason) {
        onXmppStateChanged(state, reason);
    }

    default void onXmppStateChanged(int state, String reason) {
    }
}
