/*
 * Single-method callback that receives one untyped object when called.
 */
package com.sytalor.common.widget.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
