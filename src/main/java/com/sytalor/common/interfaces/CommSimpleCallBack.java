package com.sytalor.common.interfaces;

/**
 * A callback with no arguments and no result.
 */
public interface CommSimpleCallBack {
    void doSomething();
}
