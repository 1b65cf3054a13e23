/*
 * Static helpers that ask Android's ConnectivityManager, and the TelephonyManager for roaming,
 * about the device's networks and answer with a type code or a boolean. Each method fetches the
 * system service afresh from the Context it is given, so the class keeps no state and calls may
 * come in any order. getNetworkState maps the active network onto the NETWORN_* codes. detect and
 * isNetworkAvailable both report whether an active network exists and says it is available.
 */
package com.jalnerex.ehealth.commonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 检测网络是否连接
 *
 */
public class NetWorkUtils {
    private final static String LOG_TAG = NetWorkUtils.class.getName();
    /**
     * 没有网络
     **/
    public static final int NETWORN_NONE = 0;
    /**
     * wifi网络
     **/
    public static final int NETWORN_WIFI = 1;
    /**
     * 手机
     **/
    public static final int NETWORN_MOBILE = 2;
    /**
     * 有线
     **/
    public static final int NETWORN_ETHERNET = 3;
    /**
     * 其他
     **/
    public static final int NETWORN_OTHER = 10;

    /**
     * 获取网络类型
     */
    public static int getNetworkState(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取网络连接管理的对象
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // A network that is still CONNECTING already counts here, so a caller can get WIFI or
        // MOBILE before traffic can flow. Any other state, or no active network, falls through to
        // NETWORN_NONE.
        if (null != info && (info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING)) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORN_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORN_MOBILE;
            } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NETWORN_ETHERNET;
            } else {
                // Any type other than wifi, mobile or ethernet, such as a Bluetooth tether, shares
                // the single code 10.
                return NETWORN_OTHER;
            }

        } else {
            return NETWORN_NONE;
        }
    }

    /**
     * Check if there is any connectivity
     */
    public static boolean detect(Context context) {
        // The service is looked up on the application context. A null service is reported as no
        // connectivity instead of throwing.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // The test uses isAvailable, not isConnected, so an available network that is not yet
        // connected still gives true.
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        }

        return false;
    }

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {

        boolean result = false;
        // 得到网络连接信息
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return result;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Same test as detect: true only when an active network exists and reports itself
        // available.
        result = (null != info && info.isAvailable());
        return result;
    }


    /**
     * 判断是否为漫游
     */
    public static boolean isNetworkRoaming(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != connectivity) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Roaming is asked of the TelephonyManager only when the active network is mobile. On
            // wifi, or with no network, the answer is false even if the SIM is roaming.
            if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return false;
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && tm.isNetworkRoaming()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断GPRS是否开启
     *
     * @throws Exception
     */
    public static boolean isMobileDataEnable(Context context) throws Exception {
        boolean isMobileDataEnable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This reads the mobile-type NetworkInfo directly, not the active network, so the result
        // reflects the mobile link even while wifi is active. True means connected or connecting,
        // not merely that data is switched on.
        isMobileDataEnable = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        return isMobileDataEnable;
    }

    /***
     * 判断WIFI是否开启
     *
     * @throws Exception
     */
    public static boolean isWifiDataEnable(Context context) throws Exception {
        boolean isWifiDataEnable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same pattern for the wifi-type NetworkInfo, regardless of which network is currently
        // active.
        isWifiDataEnable = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        return isWifiDataEnable;
    }

}
