/*
 * Request wrapper that carries a header (timestamp, app version, OS type) and a body that
 * subclasses replace through initBody.
 */
package cn.sytalor.biz.platform.base

import cn.sytalor.core.util.CoreAppInfoUtil
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class BaseApiReq : Serializable {

    private val header = Header()

    private inner class Header : Serializable {
        // The timestamp is taken once, when the request object is constructed.
        private val timeStamp: String = SimpleDateFormat("yyyyMMddHHmmss", Locale.CANADA).format(Date())
        private val version: String = CoreAppInfoUtil.getVersionName()
        private val osType: String = "android"
    }

    var body: BaseApiBody = BaseApiBody()

    protected fun initBody(body: BaseApiBody) {
        this.body = body
    }
}
