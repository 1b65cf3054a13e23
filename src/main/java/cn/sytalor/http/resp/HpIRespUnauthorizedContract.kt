package cn.sytalor.http.resp

/**
 *  用于：同服务器后端的 未认证响应 做映射。
 *
 *  把相关的未认证的操作，都放在这里面。
 *  形成收敛的操作。
 */
interface HpIRespUnauthorizedContract {

    /**
     * Declared as operator invoke, so an instance is called like a function: handler(msg).
     */
    operator fun invoke(msg: String?)
}
