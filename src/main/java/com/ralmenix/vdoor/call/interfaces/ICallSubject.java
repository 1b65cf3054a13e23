package com.ralmenix.vdoor.call.interfaces;

import com.ralmenix.vdoor.listener.MakeCallCallBack;
import com.ralmenix.vdoor.listener.OpenDoorCallBack;

/**
 * Call operations. SipCallFactory reaches them only through a dynamic proxy, so each call passes
 * CallInvocationHandler first. A new method here must also exist on AvCallManager.
 */
public interface ICallSubject {

    /**
     * 接电话
     */
    void answerVideo(int handle);

    /**
     * 接语音
     */
    void answerAudio(int handle);

    /**
     * 拒绝
     */
    void reject(int handle);

    /**
     * 响应并挂断
     */
    void hangUp(int handle);

    /**
     * 主动拨打
     *
     * @param serial           拨打号码
     * @param callType         拨打方式
     * @param makeCallCallback 拨打回调
     */
    void makeCall(String serial, int callType, MakeCallCallBack makeCallCallback);

    /**
     * 发起监视
     *
     * @param makeCallCallback 监视回调函数
     */
    void monitor(String serial, String reviewVid, MakeCallCallBack makeCallCallback);

    /**
     * 开锁
     *
     * @param sipVid         开锁SIP唯一标识
     * @param doorName       开锁门名称
     * @param groupCode      管理组id
     * @param doorId         门禁设备唯一id
     * @param openDoorResult 开锁回调函数
     */
    void openDoor(String sipVid, String doorName, String groupCode, String doorId, OpenDoorCallBack openDoorResult);
}
