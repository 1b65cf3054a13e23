package cn.sytalor.smartmedical;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, so that logout can close them all.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Main is no BaseActivity and keeps itself in the table this way. */
    public void register(Activity activity) {
        addActivity(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void finishAllActivities() {
        finishAll();
    }
}
