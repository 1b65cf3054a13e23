/*
 * Single-method callback that receives an OpenDoorMsg result for door-station calls.
 */
package com.ralmenix.vdoor.listener;

import com.ralmenix.vdoor.call.obj.OpenDoorMsg;

/**
 * 门口机呼叫回掉
 */
public interface OpenDoorCallBack {
    void onResult(OpenDoorMsg openDoorMsg);
}
