package cn.sytalor.http.resp

/**
 *
 *  用于：业务层面的  接口形式的提交
 *
 */
interface HpIRespContract {

    /**
     * @NeedOverride
     */
    fun isInterrupt(): Boolean = false

    /**
     * 用于：同服务器后端的 内容体 做映射。
     * 自定义内容体，对内容体进行判断之后。决定响应码。
     *
     * 比如说内容体中，某处标记了0，那么就可以对应这个函数，数值为true。
     */
    fun isSuccess(): Boolean = true

    /**
     * 用于：同服务器后端的 响应码 做映射。
     * 提取出msg（字符串描述）。
     * @NeedOverride
     */
    fun obtainReason(): String = ""
}
