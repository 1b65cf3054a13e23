package cn.sytalor.smartmedical.service;

/**
 * Runs on the main thread after the connection reported an error: a lost connection counts as a
 * failure (and schedules the reconnect).
 */
public class ConnectionCheckTask implements Runnable {
    private final XMPPService service;

    public ConnectionCheckTask(XMPPService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.checkConnectionLost();
    }
}
