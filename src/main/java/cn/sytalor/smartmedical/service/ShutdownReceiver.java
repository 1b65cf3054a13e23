package cn.sytalor.smartmedical.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 关闭XMPP连接（SHUTDOWN_XMPP, sent on logout）：stops the service, whose onDestroy logs out.
 */
public class ShutdownReceiver extends BroadcastReceiver {
    private final XMPPService service;

    public ShutdownReceiver(XMPPService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.stopSelf();
    }
}
