package cn.sytalor.smartmedical.util;

import android.content.Context;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetAllConfigs;
import cn.sytalor.smartmedical.protocol.platform.GetAllConfigs.GetAllConfigsResponse;
import cn.sytalor.smartmedical.ui.SplashActivity;

/**
 * The app's update check. Nothing names an update server, so it asks the platform's configuration
 * (getAllConfigsServlet), which gives the newest version, and compares it with the installed one.
 * It notes the time of the check (LAST_CHECK_UPDATE_TIME); a newer version is told, and when the
 * user asked, so is "up to date" or the failure.
 */
public class UpdateChecker {

    private static final UpdateChecker INSTANCE = new UpdateChecker();

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /** showLatest: the user asked (not the periodic check), so "no update" is shown too. */
    public void checkUpdate(final Context context, final boolean showLatest) {
        PreferenceUtil.putLong("LAST_CHECK_UPDATE_TIME", System.currentTimeMillis());
        ProtocolClient client = new ProtocolClient(context, showLatest);
        client.request(GetAllConfigs.ADDRESS, new GetAllConfigs());
        client.setListener(new HttpCallback() {
            @Override
            public void onSuccess(String packet) {
                GetAllConfigsResponse config = ProtocolClient.parse(packet, GetAllConfigsResponse.class);
                if (config.getVersionCode() > SplashActivity.getVersionCode(context)) {
                    ToastUtil.show(context, "发现新版本" + config.getVersionName());
                } else if (showLatest) {
                    ToastUtil.show(context, "当前已是最新版本");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (showLatest) {
                    ToastUtil.show(context, msg);
                }
            }
        });
    }
}
