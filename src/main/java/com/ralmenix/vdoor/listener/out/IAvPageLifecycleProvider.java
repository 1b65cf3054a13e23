package com.ralmenix.vdoor.listener.out;

import com.ralmenix.vdoor.activity.AvCallActivity;

/**
 * 页面生命周期监听
 */
public interface IAvPageLifecycleProvider {
    /**
     * 对应Activity#onCreate方法或者Fragment#onCreate方法
     *
     * @param avCallActivity
     * @param currentTag     当前界面类型,它有多种值
     *                       AvBaseIncomingCallFragment和AvBaseCallingVideoFragment就是他的现实类,
     *                       AvCallActivity是一个activity，[他可以根据界面类型加载对应的fragment]
     */
    void onCreate(AvCallActivity avCallActivity, String currentTag);

    /**
     * 对应Activity#onDestroy方法或者Fragment#onDestroy方法
     *
     * @param avCallActivity
     * @param currentTag     当前界面类型,它有多种值
     *                       AvBaseIncomingCallFragment和AvBaseCallingVideoFragment就是他的现实类,
     *                       AvCallActivity是一个activity，[他可以根据界面类型加载对应的fragment]
     */
    void onDestroy(AvCallActivity avCallActivity, String currentTag);
}
