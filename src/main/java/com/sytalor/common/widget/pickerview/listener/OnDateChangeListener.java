/*
 * Callback that hands a listener the newly chosen time as a string.
 */
package com.sytalor.common.widget.pickerview.listener;

public interface OnDateChangeListener {
    void onDateChange(String time);
}
