package cn.sytalor.smartmedical.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries the login thread's news to the service's main thread: connecting, logged in, or failed
 * (with the reason; without one, when login() already handled the failure).
 */
public class ConnectionHandler extends Handler {
    static final int CONNECTING = 589825;
    static final int LOGGED_IN = 589826;
    static final int FAILED = 589827;

    private final XMPPService service;

    public ConnectionHandler(XMPPService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CONNECTING:
                service.onConnecting();
                break;
            case LOGGED_IN:
                service.onLoginSuccess();
                break;
            case FAILED:
                if (msg.obj != null) {
                    service.connectionFailed((String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
