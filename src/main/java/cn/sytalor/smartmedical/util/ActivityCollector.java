package cn.sytalor.smartmedical.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The order screens that are open, so that the address chooser can hand the chosen receiver to
 * them (those that are an OrderInfoCallback).
 */
public class ActivityCollector {

    private static final ActivityCollector INSTANCE = new ActivityCollector();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** An order screen opened (the order detail's name for addActivity). */
    public void register(Activity activity) {
        addActivity(activity);
    }

    public void unregister(Activity activity) {
        removeActivity(activity);
    }

    /** The open screens that take a receiver address, last opened first. */
    public List<OrderInfoCallback> getOrderInfoCallbacks() {
        List<OrderInfoCallback> callbacks = new ArrayList<OrderInfoCallback>();
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) instanceof OrderInfoCallback) {
                callbacks.add((OrderInfoCallback) activities.get(i));
            }
        }
        return callbacks;
    }
}
