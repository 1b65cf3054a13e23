// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient of the served
// location jar, which it shadows: classes built from stubs/lib come first). The served client
// starts on the JVM but only asks AMap's hosts and never gets a fix. This one gives the fix of the
// setting AMAP_TEST_LOCATION ("latitude,longitude,city", in the app's cn.sytalor.xys.android
// preferences, like the SERVER_* settings); without it each start reports the SDK's "no fix"
// error (ERROR_CODE_FAILURE_LOCATION). Only the members the app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Context context;
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        this.listener = null;
    }

    /** Reports one fix (or the error) on the main thread, as the SDK calls its listener. */
    public void startLocation() {
        started = true;
        String[] at = context.getSharedPreferences("cn.sytalor.xys.android", Context.MODE_PRIVATE)
                .getString("AMAP_TEST_LOCATION", "").split(",");
        AMapLocation fix = new AMapLocation("gps");
        if (at.length == 3) {
            fix.setErrorCode(0);
            fix.setLatitude(Double.parseDouble(at[0]));
            fix.setLongitude(Double.parseDouble(at[1]));
            fix.setCity(at[2]);
        } else {
            fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            fix.setErrorInfo("no location source (setting AMAP_TEST_LOCATION unset)");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(fix);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
