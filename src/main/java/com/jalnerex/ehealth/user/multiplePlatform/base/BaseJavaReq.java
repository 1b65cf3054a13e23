/*
 * Base for request objects. Each instance builds its own Header with platform, app version, device
 * info, login token and a timestamp. All of these are captured once, when the request object is
 * created, so a token saved later does not reach a request that is already built.
 */
package com.jalnerex.ehealth.user.multiplePlatform.base;

import android.text.TextUtils;

import cn.sytalor.core.util.CoreAppInfoUtil;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseJavaReq {
    @SuppressWarnings("FieldCanBeLocal")
    private Header header = new Header();

    private static class Header {
        @SuppressWarnings("FieldCanBeLocal")
        String os_type = "android";
        String version_code = String.valueOf(CoreAppInfoUtil.getVersionCode());
        String version_name = CoreAppInfoUtil.getVersionName();
        String device_info = CoreAppInfoUtil.getDeviceInfo();
        String token = SharedPreferenceUtil.getString("TOKEN", "guest");
        String time_stamp;

        {
            // This block runs after the field initializers above, so token already holds the
            // stored value, and a null or empty value becomes "guest". The timestamp is 14 digits
            // (year, month, day, 24-hour hour, minute, second), formatted with a fixed locale
            // rather than the device default.
            if (TextUtils.isEmpty(token)) token = "guest";
            time_stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CANADA).format(new Date());
        }
    }

}
