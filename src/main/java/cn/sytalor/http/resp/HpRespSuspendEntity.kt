/*
 * Result holder filled by submit: body, success flag and reason message.
 */
package cn.sytalor.http.resp

/**
 *
 * <br>
 * 用于：创建数据的 包对象。
 * 用于从各种数据源抓取数据的，数据保存类。
 */
open class HpRespSuspendEntity<T> {

    var body: T? = null

    var isSuccessful: Boolean = false

    var reason: String? = null

}
