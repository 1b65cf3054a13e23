package cn.sytalor.smartmedical.receiver;

/**
 * 监听手机网络状态：XMPPReceiver tells each registered listener when connectivity changes. A screen
 * answers by showing or hiding its network tip (showNetErrorTip); the XMPP service logs in again.
 */
public interface ConnectivityListener {

    default void onConnectivityChanged() {
        showNetErrorTip();
    }

    default void showNetErrorTip() {
    }
}
