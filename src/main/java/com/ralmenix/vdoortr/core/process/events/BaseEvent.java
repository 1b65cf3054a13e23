/*
 * Base event with no-op handlers that holds the caller's result callback. Subclasses override the
 * handlers and report through sendEventResult, which does nothing when no callback is bound.
 */
package com.ralmenix.vdoortr.core.process.events;

import android.os.Bundle;

import com.ralmenix.vdoortr.managers.ProcessManager;
import com.ralmenix.vdoortr.utils.TRLog;

/**
 * 事件持基类
 */
public class BaseEvent implements IEvent {
    private ProcessManager.IProcessResult mIProcessResult;

    @Override
    public IEvent bindUserCallback(ProcessManager.IProcessResult iProcessResult) {
        TRLog.d("bindUserCallback old -> " + mIProcessResult +" new iProcessResult -> " + iProcessResult);
        mIProcessResult = null;
        mIProcessResult = iProcessResult;
        return this;
    }

    @Override
    public void onEventSuccess() {

    }

    @Override
    public void onEventFailed(Exception exception, String code,String message) {

    }

    @Override
    public void dispatchEvent(int code, Bundle data) {

    }

    public void sendEventResult(int type, String errcode, String errmsg){
        TRLog.d("sendEventResult mIProcessResult ->" + mIProcessResult);
        // The field is read once into a local, so a rebinding during the call cannot change which
        // callback receives this result.
        ProcessManager.IProcessResult result = mIProcessResult;
        if(result != null) result.onResult(type, errcode, errmsg);
    }
}
