package com.ralmenix.vdoor.call.interfaces;

import com.seldeto.hlsip.bean.SipMediaInfo;

/**
 * Callbacks for apps that supply their own call screens. They are registered through
 * AvServiceClient.setAvCustomViewListener. Call-out and incoming pages get a display name. Talking
 * and monitor pages get a number and media info.
 */
public interface IAvCustomViewListener {

    /**
     * 开始视频呼出活动界面
     *
     * @param type
     * @param name     通话个性化名字内容
     */
    void startAvCallOutPage(int type, String name);

    /**
     * 开始视频来电活动界面
     *
     * @param type
     * @param name     通话个性化名字内容
     */
    void startVideoCallIncomingPage(int type, String name);

    /**
     * 开始音频来电活动界面
     *
     * @param type
     * @param name     通话个性化名字内容
     */
    void startAudioCallIncomingPage(int type, String name);

    /**
     * 开始视频通话活动界面
     *
     * @param type
     * @param number   通话个性化号码
     * @param info
     */
    void startVideoTalkingPage(int type , String number,SipMediaInfo info);

    /**
     * 开始音频通话活动界面
     *
     * @param type
     * @param number   通话个性化号码
     * @param info
     */
    void startAudioTalkingPage(int type , String number,SipMediaInfo info);

    /**
     * 开启监控页面
     *
     * @param type
     * @param number   通话个性化号码
     * @param info
     */
    void startMonitorPage(int type, String number,SipMediaInfo info);

    /**
     * 结束页面方法
     */
    void finish();

}
