/*
 * Reports a network request's outcome: the response text on success, or an error code with its
 * exception.
 */
package com.ralmenix.vdoortr.interfaces;

/**
 * @类名: IConnectRequestCallback
 * @描述: 网络请求回调接口
 */
public interface IConnectRequestCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, Exception ex);
}
