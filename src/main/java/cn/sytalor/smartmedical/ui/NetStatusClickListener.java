package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 网络状态提示栏：tapping the bar (clickable when the network is gone) opens the system's network
 * settings.
 */
public class NetStatusClickListener implements View.OnClickListener {
    private final XmppBaseActivity activity;

    public NetStatusClickListener(XmppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
