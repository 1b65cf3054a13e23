/*
 * Weakly holds the value given to set; get returns null before any set, or once that value is
 * garbage collected.
 */
package cn.sytalor.core.delegate

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class CoreWeakReference<T>(val instance: T) {

    private var weakRef: WeakReference<T>? = null

    fun get(thisRef: T?, property: KProperty<*>): T? {
        return weakRef?.get()
    }

    fun set(thisRef: T?, property: KProperty<*>, value: T) {
        weakRef = WeakReference(value)
    }

}
