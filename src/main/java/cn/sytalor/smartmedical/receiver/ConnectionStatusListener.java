package cn.sytalor.smartmedical.receiver;

/**
 * A fragment that shows the XMPP connection's state: the state (-1 disconnected, 0 connected,
 * 1 connecting, 2 logged in elsewhere) with its reason, and the network's change.
 */
public interface ConnectionStatusListener {

    void onConnectionStatusChanged(int connectedState, String reason);

    void refreshNetwork();
}
