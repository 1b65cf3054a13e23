package com.sytalor.common.interfaces;

/**
 * Result of a network call: success flag, data (null on failure) and a message.
 */
public interface CommEasyNetWorkCallBack<T> {
    void callback(boolean isSuccess, T data, String msg);
}
