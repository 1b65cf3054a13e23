package com.sytalor.common.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import cn.sytalor.core.AppCoreKit;

/**
 * Keeps the list of open activities, so that all of them can be closed at once (log out).
 * On first use it registers for the application's activity lifecycle events, and from then on
 * every created activity is tracked until it is destroyed.
 */
public class CommActivityManager implements Application.ActivityLifecycleCallbacks {

    private static volatile CommActivityManager sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    private CommActivityManager() {
        try {
            Application app = AppCoreKit.getInstance().getApplication();
            app.registerActivityLifecycleCallbacks(this);
        } catch (Exception e) {
            // application not initialised yet: activities must be added by hand
            e.printStackTrace();
        }
    }

    public static CommActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (CommActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new CommActivityManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every tracked activity that is not already finishing.
     */
    public synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }
}
