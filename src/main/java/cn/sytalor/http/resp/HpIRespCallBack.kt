/*
 * Receives a request's outcome: success flag, possibly null data, a message and its Disposable.
 */
package cn.sytalor.http.resp

import io.reactivex.disposables.Disposable

/**
 *
 * <br>
 * 网络请求的 响应的回调接口；
 * 提供是否成功、业务数据、描述信息以及对应的[Disposable]。
 */
interface HpIRespCallBack<T> {

    fun onResponse(isSuccess: Boolean, response: T?, msg: String, disposable: Disposable)
}
