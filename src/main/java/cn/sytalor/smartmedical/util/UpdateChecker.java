package cn.sytalor.smartmedical.util;

import android.content.Context;

/**
 * The app's update check. The update server is not known (nothing names it), so this stand-in
 * finds no newer version: it notes the time of the check (LAST_CHECK_UPDATE_TIME) and, when the
 * user asked, says the app is up to date.
 */
public class UpdateChecker {

    private static final UpdateChecker INSTANCE = new UpdateChecker();

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /** showLatest: the user asked (not the periodic check), so "no update" is shown too. */
    public void checkUpdate(Context context, boolean showLatest) {
        PreferenceUtil.putLong("LAST_CHECK_UPDATE_TIME", System.currentTimeMillis());
        if (showLatest) {
            ToastUtil.show(context, "当前已是最新版本");
        }
    }
}
