package com.sytalor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starting screens.
 */
public class CommActivityUtil {

    /**
     * Starts the target screen with no extras. A non-Activity context starts it in a new task.
     */
    public static void jump2TargetAct(Context context, Class<?> targetClass) {
        Intent intent = new Intent(context, targetClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
