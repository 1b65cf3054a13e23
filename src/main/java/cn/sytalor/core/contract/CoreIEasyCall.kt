/*
 * Callback that delivers a nullable result together with a reason string.
 */
package cn.sytalor.core.contract

interface CoreIEasyCall<T> {
    fun onResult(result: T?, reason: String)
}
