// Stand-in for iFlytek "sunflower" usage statistics (com.iflytek.sunflower): no analytics are sent;
// the page/event calls are accepted and ignored. Only the members the app calls exist.
package com.iflytek.sunflower;

import android.content.Context;

public final class FlowerCollector {

    private FlowerCollector() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
