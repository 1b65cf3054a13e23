/*
 * The circle page's network status bar. A tap opens the system's wireless settings.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 圈子的网络状态提示栏：tapping it opens the system's network settings.
 */
public class NetStatusBarClickListener implements View.OnClickListener {
    private final CircleFragment fragment;

    public NetStatusBarClickListener(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Started from the fragment, so the fragment's host activity launches the settings screen.
        fragment.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
