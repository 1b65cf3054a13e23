/*
 * Dynamic-proxy handler that logs each method name, then calls that method on the wrapped target
 * and returns its result.
 */
package com.ralmenix.vdoor.call;

import com.ralmenix.vdoor.util.VdLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CallInvocationHandler implements InvocationHandler {

    private Object target;

    public CallInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        VdLog.i(method.getName());
        return method.invoke(this.target, args);
    }

}
