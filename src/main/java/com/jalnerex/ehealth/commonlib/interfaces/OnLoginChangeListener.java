/*
 * Callback run on a login state change, given an Activity.
 */
package com.jalnerex.ehealth.commonlib.interfaces;

import android.app.Activity;

public interface OnLoginChangeListener {
    public abstract void onLoginChange(Activity activity);
}
