/*
 * Common response fields and the interrupt, success and failure-reason checks required by the HTTP
 * response contract.
 */
package cn.sytalor.biz.platform.base

import cn.sytalor.http.resp.HpIRespContract
import com.jalnerex.ehealth.commonlib.events.TokenInvalidEvent
import org.greenrobot.eventbus.EventBus

open class BaseApiResp : HpIRespContract {

    var code: String? = null
    var message: String? = null
    var responseTime: String? = null

    override fun isInterrupt(): Boolean {
        // Code "-10" posts TokenInvalidEvent on the default EventBus and reports an interrupt; any
        // other code, null included, does not.
        return when (code) {
            "-10" -> {
                EventBus.getDefault().post(TokenInvalidEvent())
                true
            }
            else -> {
                false
            }
        }
    }

    override fun isSuccess(): Boolean {
        return code == "0"
    }

    override fun obtainReason(): String {
        // A null or empty message falls back to the fixed default reason.
        return message?.takeIf { message?.isNotEmpty() == true } ?: "服务内部异常"
    }
}
