/*
 * Process-wide registry of calls keyed by SIP handle, kept in insertion order. A call leaves the
 * map when its state is set to TERMINATE, and a call still marked missed raises a missed-call
 * notification at that point. getHandleCall picks the current call from the calls that remain.
 */
package com.ralmenix.vdoor.call;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.call.obj.Call;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.manager.EventManager;
import com.ralmenix.vdoor.util.VdLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class CallList {

    private static volatile CallList mInstance;
    /**
     * Insertion order lets getHandleCall fall back to the earliest added call.
     */
    private LinkedHashMap<Integer, Call> mCallMap;

    private CallList() {
        mCallMap = new LinkedHashMap<>();
    }

    public static CallList getInstance() {
        if (mInstance == null) {
            synchronized (CallList.class) {
                if (mInstance == null) {
                    mInstance = new CallList();
                }
            }
        }
        return mInstance;
    }

    public Call getCall(int key) {
        return mCallMap.get(key);
    }

    public void add(Call call) {
        // A call whose handle is already present is ignored, and the first Call object is kept.
        if (!mCallMap.containsKey(call.getHandle())) {
            mCallMap.put(call.getHandle(), call);
        }
    }

    public void remove(int handleKey) {
        if (mCallMap.containsKey(handleKey)) {
            mCallMap.remove(handleKey);
        }
    }

    public void clear() {
        mCallMap.clear();
    }

    public void updateState(int key, Call.State state) {
        if (mCallMap.containsKey(key)) {
            getCall(key).setState(state);
            if (state == Call.State.TERMINATE) {
                // Only calls still marked CALL_MISSED notify; answering or rejecting changes the
                // mark first.
                if (VdConstants.CALL_MISSED.equals(getCall(key).getCallLogMark())) {
                    EventManager.getInstance().sendMissedcallNoti(AppAvKit.client(), "callName", getCall(key).getCallNum());
                }
                remove(key);
            }
        }
    }

    /**
     * 获取当前正在处理的call 有TALKING优先返回TALKING的call
     * return Call or null
     */
    public Call getHandleCall() {
        // For example, with handle 5 INCOMING and then handle 7 TALKING, this returns 7. With only
        // handle 5 INCOMING and handle 9 INCOMING, it returns 5, the first added.
        if (mCallMap.size() == 0) {
            return null;
        }
        for (Map.Entry<Integer, Call> entry : mCallMap.entrySet()) {
            Call call = entry.getValue();
            if (call.getState() == Call.State.TALKING) {
                return call;
            }
        }
        return mCallMap.entrySet().iterator().next().getValue();
    }

    /**
     * 判断是否是当前正在处理的call
     *
     * @param handle sip handle
     * @return true or false
     */
    public boolean isCurrentHandleCall(int handle) {
        // False when the list is empty; otherwise compares the handle against the call
        // getHandleCall picks.
        return getHandleCall() != null && getHandleCall().getHandle() == handle;
    }

    public void printCallList() {
        VdLog.e("call list size is " + mCallMap.size());
        for (Map.Entry<Integer, Call> entry : mCallMap.entrySet()) {
            VdLog.e(entry.getValue().toString());
        }
    }
}
