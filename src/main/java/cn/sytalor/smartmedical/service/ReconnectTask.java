package cn.sytalor.smartmedical.service;

import android.text.TextUtils;

import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * 重连：when the service is not connected, drops what is left of the old connection and logs the
 * stored account in again.
 */
public class ReconnectTask implements Runnable {
    private final XMPPService service;

    public ReconnectTask(XMPPService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.isConnected()) {
            return;
        }
        String account = PreferenceUtil.getString("USER_ACCOUNT", "");
        String password = PreferenceUtil.getString("PASSWORD", "");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            service.disconnect();
            service.login(account, password);
        }
    }
}
