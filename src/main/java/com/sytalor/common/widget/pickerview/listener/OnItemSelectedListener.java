/*
 * Single-method callback that passes the index of the chosen item.
 */
package com.sytalor.common.widget.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
