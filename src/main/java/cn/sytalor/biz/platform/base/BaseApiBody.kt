/*
 * Shared request body base; subclasses inherit the fixed, read-only clinicId.
 */
package cn.sytalor.biz.platform.base

open class BaseApiBody {
    val clinicId = "90000"
}
