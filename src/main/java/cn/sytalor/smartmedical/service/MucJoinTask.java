/*
 * Checks the connection, takes the MUC manager from the current connection manager, then joins the
 * room on a new thread so the join runs off the caller's thread. A failed join is only logged.
 */
package cn.sytalor.smartmedical.service;

import cn.sytalor.smartmedical.util.LogUtil;

/**
 * 加入群聊 mucName (a room name of this server, or a room jid), off the main thread.
 */
public class MucJoinTask implements Runnable {
    private final XMPPService service;
    private final String mucName;

    public MucJoinTask(XMPPService service, String mucName) {
        this.service = service;
        this.mucName = mucName;
    }

    @Override
    public void run() {
        // Without a connection the join is dropped, not retried.
        if (!service.isConnected()) {
            return;
        }
        final cn.sytalor.smartmedical.xmpp.MucManager muc = service.getConnectionManager().getMucManager();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    muc.join(mucName);
                } catch (Exception e) {
                    LogUtil.error(XMPPService.TAG, "join " + mucName + ": " + e.getMessage());
                }
            }
        }).start();
    }
}
