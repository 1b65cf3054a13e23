package com.ralmenix.vdoor.listener.out;

import com.ralmenix.vdoor.activity.AvBaseCallOutFragment;
import com.ralmenix.vdoor.activity.AvBaseCallingVideoFragment;
import com.ralmenix.vdoor.activity.AvBaseIncomingCallFragment;

/**
 * 自定义页面提供者
 * 第三方可自定义来电、对话与监控等页面
 */
public interface IAvCustomPageProvider {
    /**
     * 自定义来电页面
     */
    AvBaseIncomingCallFragment obtainIncomingCallFragment();

    /**
     * 自定义去电页面
     */
    AvBaseCallOutFragment obtainCallOutFragment();

    /**
     * 自定义通话与监控页面
     */
    AvBaseCallingVideoFragment obtainCallingVideoFragment();
}
