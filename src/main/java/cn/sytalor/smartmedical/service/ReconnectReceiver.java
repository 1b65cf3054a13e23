package cn.sytalor.smartmedical.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 重连定时器：the reconnect alarm's broadcast starts a reconnect on the service's main thread.
 */
public class ReconnectReceiver extends BroadcastReceiver {
    private final XMPPService service;

    public ReconnectReceiver(XMPPService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.postReconnectTask();
    }
}
