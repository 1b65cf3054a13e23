/*
 * Contract for process-outcome handlers: success, failure, intermediate dispatch codes, and
 * binding the caller's result callback, which returns the event for chaining.
 */
package com.ralmenix.vdoortr.core.process.events;

import android.os.Bundle;

import com.ralmenix.vdoortr.managers.ProcessManager;

/**
 *  事件持接口
 */
public interface IEvent {
    void onEventSuccess();
    void onEventFailed(Exception exception,String errcode,String errmsg);
    void dispatchEvent(int code, Bundle data);
    IEvent bindUserCallback(ProcessManager.IProcessResult iProcessResult);
}
