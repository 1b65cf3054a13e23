package cn.sytalor.http.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;

public class HpNetWorkStateUtil {
    /**
     * These codes are private, so callers of getNetworkState compare against the literals 0, 1, 2,
     * 3 and 10.
     */
    private static final int NETWORK_NONE = 0; //当前无网络
    private static final int NETWORK_WIFI = 1; //当前为 WIFI 环境
    private static final int NETWORK_MOBILE = 2; // 当前为移动网络环境
    private static final int NETWORK_ETHERNET = 3; // 当前为以太网环境
    private static final int NETWORK_OTHER = 10; // 当前为其他网络

    /**
     * 获取当前网络状态
     *
     * @return {@link HpNetWorkStateUtil#NETWORK_NONE} : 当前无网络
     * {@link HpNetWorkStateUtil#NETWORK_WIFI} : 当前为 WIFI 环境
     * {@link HpNetWorkStateUtil#NETWORK_MOBILE} : 当前为移动网络环境
     * {@link HpNetWorkStateUtil#NETWORK_ETHERNET} : 当前为以太网环境
     * {@link HpNetWorkStateUtil#NETWORK_OTHER} : 当前为其他网络
     */
    public static int getNetworkState(Context mContext) {
        NetworkInfo mNetworkInfo = obtainNetworkInfo(mContext);
        // CONNECTING counts as connected, so a network that is still coming up reports its type
        // rather than NETWORK_NONE.
        if (mNetworkInfo != null && (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED ||
                mNetworkInfo.getState() == NetworkInfo.State.CONNECTING)) {
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NETWORK_ETHERNET;
            }
            // Any other connected type, such as Bluetooth or VPN, yields 10.
            return NETWORK_OTHER;
        }
        return NETWORK_NONE;
    }

    /**
     * 当前的网络是否可用
     *
     * @return true 可用 false 不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = obtainNetworkInfo(context);
        // Uses isAvailable(), not isConnected(), so this can be true before a connection is
        // actually established.
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 获取 GPS 可用状态
     *
     * @return true GPS 可用 false GPS 不可用
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        // getProviders(true) lists every enabled provider, not only GPS, so this is true only when
        // the GPS provider is among them.
        List<String> accessibleProviders = locationManager != null ? locationManager.getProviders(true) : null;
        return (accessibleProviders != null && accessibleProviders.contains(LocationManager.GPS_PROVIDER));
    }

    /**
     * 当前网络是否已连接（或移动网络类型为 UMTS）
     *
     * @return true 已连接 false 未连接
     */
    public static boolean isWifiEnabled(Context context) {
        ConnectivityManager mgrConn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mgrTel = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // True when the active network of any type is CONNECTED, or when the telephony network
        // type is UMTS even with no active network. Wi-Fi itself is never checked.
        return ((mgrConn != null && mgrConn.getActiveNetworkInfo() != null && mgrConn
                .getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) ||
                (mgrTel != null && mgrTel.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS));
    }

    /**
     * 判断当前网络是否是 wifi 网络
     *
     * @return true 是 wifi 网络 false 不是 wifi 网络
     */
    public static boolean isWifiNetwork(Context context) {
        NetworkInfo networkInfo = obtainNetworkInfo(context);
        // Only the type is checked, not the connection state.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 判断当前网络是否是移动网络
     *
     * @return true 是移动网络 false 不是移动网络
     */
    public static boolean isMobileNetwork(Context context) {
        NetworkInfo networkInfo = obtainNetworkInfo(context);
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 获取 {@link NetworkInfo}
     */
    public static NetworkInfo obtainNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is absent or there is no active network. Every caller here
        // checks for null before use.
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }
}
