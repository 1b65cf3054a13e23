package cn.sytalor.smartmedical.util;

import android.content.Context;

import com.jalnerex.ehealth.commonlib.utils.NetWorkUtils;

/**
 * 网络状态：the user app's NetWorkUtils under the older version's name. 0 means no network.
 */
public class NetworkUtil extends NetWorkUtils {

    public static int getNetworkType(Context context) {
        return getNetworkState(context);
    }
}
