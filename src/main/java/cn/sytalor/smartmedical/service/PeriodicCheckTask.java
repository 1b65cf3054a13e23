package cn.sytalor.smartmedical.service;

/**
 * 检查连接：runs a second after each start of the service; a connection lost without notice counts
 * as a failure (and schedules the reconnect).
 */
public class PeriodicCheckTask implements Runnable {
    private final XMPPService service;

    public PeriodicCheckTask(XMPPService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.checkConnectionLost();
    }
}
