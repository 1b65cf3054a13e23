/*
 * Performs one login attempt on its own thread and reports through the service's state handler. It
 * sends CONNECTING first, then LOGGED_IN after storing the new manager in the service, or FAILED
 * with the exception's message after resetting the manager. An interrupted attempt disconnects or
 * stays silent instead. At the end it posts to the UI handler to clear the service's loginThread
 * field.
 */
package cn.sytalor.smartmedical.service;

import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.xmpp.XMPPConnectionManager;

/**
 * 登录线程：connects and logs the account in off the main thread, then hands the service its
 * connection. A login that disconnect() interrupted is dropped. When it ends the service may start
 * the next one.
 */
public class LoginThread extends Thread {
    private final XMPPService service;
    private final String account;
    private final String password;

    public LoginThread(XMPPService service, String account, String password) {
        super("XMPPLogin");
        this.service = service;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        service.stateHandler.sendEmptyMessage(ConnectionHandler.CONNECTING);
        XMPPConnectionManager manager = new XMPPConnectionManager(service);
        try {
            manager.login(account, password);
            if (isInterrupted()) {
                manager.disconnect();
            } else {
                // The manager is stored before LOGGED_IN is sent, so onLoginSuccess already sees
                // the new connection manager.
                service.connectionManager = manager;
                service.stateHandler.sendEmptyMessage(ConnectionHandler.LOGGED_IN);
            }
        } catch (Exception e) {
            LogUtil.error(XMPPService.TAG, "login failed: " + e);
            manager.resetConnection();
            if (!isInterrupted()) {
                service.stateHandler.obtainMessage(ConnectionHandler.FAILED, "login failed: " + e.getMessage())
                        .sendToTarget();
            }
        } finally {
            service.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The field is cleared only while it still points at this thread, so a newer
                    // login thread started in the meantime is kept.
                    if (service.loginThread == LoginThread.this) {
                        service.loginThread = null;
                    }
                }
            });
        }
    }
}
