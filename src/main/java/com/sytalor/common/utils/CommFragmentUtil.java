package com.sytalor.common.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment transactions.
 */
public class CommFragmentUtil {

    /**
     * Adds the fragment into the container view of the activity and commits.
     */
    public static void addFragment(FragmentActivity activity, int containerViewId, Fragment fragment) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment)
                .commitAllowingStateLoss();
    }
}
