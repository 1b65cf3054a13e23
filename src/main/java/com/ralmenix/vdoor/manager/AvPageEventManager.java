/*
 * Records the simple class name of the most recently bound Activity or Fragment in one static
 * field. isNext reports whether a given page has that same simple class name. Each bind replaces
 * the previous tag, and before the first bind the tag is empty, so isNext returns false for every
 * page.
 */
package com.ralmenix.vdoor.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.sytalor.core.util.CoreLogUtil;

public class AvPageEventManager {
    private static final String TAG = AvPageEventManager.class.getSimpleName();
    private static volatile AvPageEventManager sInstance;
    private static String CURRENT_TAG = "";

    public static AvPageEventManager getInstance() {
        if (sInstance == null) {
            synchronized (AvPageEventManager.class) {
                if (sInstance == null) {
                    sInstance = new AvPageEventManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 绑定当前的页面
     *
     * @param cl 绑定的类
     */
    public void bindPage(Activity cl) {
        CURRENT_TAG = cl.getClass().getSimpleName();
        CoreLogUtil.i(TAG, "bindPage:" + CURRENT_TAG);
    }

    public void bindPage(Fragment cl) {
        CURRENT_TAG = cl.getClass().getSimpleName();
        CoreLogUtil.i(TAG, "bindPage:" + CURRENT_TAG);
    }

    /**
     * 判断是否可以同一个页面接受消息
     *
     * @param cl
     */
    public boolean isNext(Activity cl) {
        // Only simple names are compared, so two classes with the same simple name in different
        // packages count as the same page.
        return CURRENT_TAG.equals(cl.getClass().getSimpleName());
    }

    public boolean isNext(Fragment cl) {
        return CURRENT_TAG.equals(cl.getClass().getSimpleName());
    }

}
