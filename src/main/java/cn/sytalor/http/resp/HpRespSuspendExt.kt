/*
 * Turns a Retrofit Call into a suspending request that returns HpRespSuspendEntity, and cancels
 * the call when the coroutine is cancelled. Network failures, HTTP successes and HTTP error codes
 * each go through HpRespUnifyProcessor. Its output is copied into a new entity that resumes the
 * coroutine.
 */
package cn.sytalor.http.resp

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

/**
 *
 * <br>
 * 将[Call]的回调转换为挂起函数，协程取消时同时取消请求。
 */
suspend fun <T : HpIRespContract> Call<T>.submit(): HpRespSuspendEntity<T> =
    suspendCancellableCoroutine { cancellableContinuation ->
        cancellableContinuation.invokeOnCancellation { cancel() }
        // enqueue runs the call asynchronously, so the coroutine suspends and resumes from
        // Retrofit's callback instead of blocking its thread.
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, throwable: Throwable) {
                HpRespUnifyProcessor(null, throwable) { isSuccess, simpleData, msg ->
                    cancellableContinuation.resume(
                        HpRespSuspendEntity<T>().apply {
                            isSuccessful = isSuccess
                            body = simpleData
                            reason = msg
                        }
                    )
                }
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                // isSuccessful covers HTTP codes 200 to 299; codes such as 404 or 500 take the
                // else branch.
                if (response.isSuccessful) {
                    HpRespUnifyProcessor(response.body(), null) { isSuccess, simpleData, msg ->
                        cancellableContinuation.resume(
                            HpRespSuspendEntity<T>().apply {
                                isSuccessful = isSuccess
                                body = simpleData
                                reason = msg
                            }
                        )
                    }
                } else {
                    // The error response is wrapped in HttpException. The declared return type of
                    // the Retrofit interface method, read from the request's Invocation tag, is
                    // passed when present, and null otherwise.
                    HpRespUnifyProcessor<T>(null, HttpException(response), call.request().tag(Invocation::class.java)?.method()?.genericReturnType) { isSuccess, simpleData, msg ->
                        cancellableContinuation.resume(
                            HpRespSuspendEntity<T>().apply {
                                isSuccessful = isSuccess
                                body = simpleData
                                reason = msg
                            }
                        )
                    }
                }
            }
        })
    }
