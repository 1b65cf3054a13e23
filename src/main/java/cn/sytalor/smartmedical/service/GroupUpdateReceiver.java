package cn.sytalor.smartmedical.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * UPDATE_GROUP (members invited to the group of the extra "jid"): reads that group's members again.
 */
public class GroupUpdateReceiver extends BroadcastReceiver {
    private final XMPPService service;

    public GroupUpdateReceiver(XMPPService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String jid = intent.getStringExtra("jid");
        if (jid != null && service.isConnected()) {
            service.getMucMembers(jid);
        }
    }
}
