/*
 * Reports whether an activity class of this app is the root of a running task. The class is first
 * resolved against this package, and only a resolved component is compared with each task's base
 * activity.
 */
package com.ralmenix.vdoor.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ralmenix.vdoor.AppAvKit;

import java.util.List;

public class VdClassUtil {

    public static boolean isExsitActivity(Class<?> cls){
        Intent intent = new Intent();
        intent.setClassName(AppAvKit.client().getPackageName(), cls.getName());
        ComponentName componentName = intent.resolveActivity(AppAvKit.client().getPackageManager());
        if (componentName != null){
            ActivityManager am = (ActivityManager)AppAvKit.client().getSystemService(Context.ACTIVITY_SERVICE);
            // At most ten tasks are examined, so an activity that is the root of an older task is
            // reported as absent.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo task : taskList){
                if (task.baseActivity.equals(componentName)){
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }
    }
}
