/*
 * Single-method callback that receives a MakeCallMsg result for batch calls.
 */
package com.ralmenix.vdoor.listener;

import com.ralmenix.vdoor.call.obj.MakeCallMsg;

/**
 * 批量呼叫回掉
 */
public interface MakeCallCallBack {
    void onResult(MakeCallMsg makeCallMsg);
}
