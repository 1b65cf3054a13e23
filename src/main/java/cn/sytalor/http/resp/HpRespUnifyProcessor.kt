/*
 * Turns either a parsed response or a failure into one callback carrying a success flag, the
 * response and a reason text. A present response is passed on with its own flag and reason, unless
 * it reports an interrupt, in which case nothing is called. Without a response, the reason is
 * picked first from connectivity and then from the throwable's type. A 401 goes to AppHttpKit's
 * unauthorized hook instead of the callback, and a 500 error body is parsed into the caller's
 * response type.
 */
package cn.sytalor.http.resp

import cn.sytalor.core.util.CoreGsonUtil
import cn.sytalor.http.AppHttpKit
import cn.sytalor.http.util.HpNetWorkStateUtil
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

object HpRespUnifyProcessor {

    /**
     * Calls block(success, response, reason) once at most. A non-null response wins over
     * throwable. Without one, the reason comes from the network state and then the exception type.
     * A 500's error body is parsed as the first type argument of genericSuperclass, the caller's
     * parameterized type (e.g. its observer's generic superclass).
     */
    operator fun <T : HpIRespContract> invoke(response: T?, throwable: Throwable?, genericSuperclass: Type? = null, block: (Boolean, T?, String?) -> Unit) {
        if (response != null) {
            // An interrupted response suppresses the callback entirely, so the caller hears
            // nothing for this call.
            if (response.isInterrupt()) {
                return
            }
            block(response.isSuccess(), response, response.obtainReason())
        } else {
            var errorReason: String? = null
            // Connectivity is checked before the throwable, so when offline the
            // network-unavailable text is used even for a timeout or HTTP error.
            val isNetWorkAvailable = HpNetWorkStateUtil.isNetworkAvailable(AppHttpKit.getInstance().application)
            if (!isNetWorkAvailable) {
                errorReason = "当前网络不可用，请检查你的网络"
            } else {
                when (throwable) {
                    is SocketTimeoutException -> {
                        errorReason = "网络请求超时，请稍后重试"
                    }
                    is ConnectException -> {
                        errorReason = "网络连接超时，请稍后重试"
                    }
                    is SSLHandshakeException -> {
                        errorReason = "安全证书异常"
                    }
                    is HttpException -> {
                        val httpCode = throwable.code()
                        val errorResponse = throwable.response()
                        val errorBody = errorResponse?.errorBody()
                        // A 401 hands the raw error body, or the enum's name when there is no
                        // body, to httpUnauthorized and returns without calling block; with no
                        // hook set, nothing is reported.
                        if (HpRespStateEnum.HTTP_STATE_401.state == httpCode) {
                            val notifyAuthFail = AppHttpKit.getInstance().httpUnauthorized
                            notifyAuthFail?.invoke(errorBody?.string() ?: HpRespStateEnum.HTTP_STATE_401.stateName)
                            return
                        } else if (HpRespStateEnum.HTTP_STATE_500.state == httpCode) {
                            //尝试解析服务器返回的错误结果
                            try {
                                val json = errorBody?.string()
                                // A null or non-parameterized genericSuperclass throws here; the
                                // catch then leaves errorReason null, so the throwable's message
                                // is used below.
                                val clazz = (genericSuperclass as ParameterizedType).actualTypeArguments[0]
                                val bean = CoreGsonUtil.json2bean<HpIRespContract>(json, clazz)
                                block(false, bean as T?, bean.obtainReason())
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // Other codes take the enum's name; null becomes empty so the fallback
                            // below substitutes the exception message.
                            errorReason = HpRespStateEnum.getStateName(httpCode)
                            if (errorReason == null || errorReason.isEmpty()) {
                                errorReason = ""
                            }
                        }
                    }
                    is UnknownHostException -> {
                        errorReason = "域名解析失败"
                    }
                }
            }
            // For example, an unmatched IOException or a code with no enum name ends up with
            // throwable.message, or an empty string when that is null too.
            if (errorReason.isNullOrEmpty()) {
                errorReason = throwable?.message ?: ""
            }
            block(false, null, errorReason)
        }
    }
}
