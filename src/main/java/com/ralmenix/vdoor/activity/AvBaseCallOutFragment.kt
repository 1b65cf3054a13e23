/*
 * Base for outgoing-call screens. Ringback starts when the fragment is created and stops when it
 * is destroyed. The call handle and number come from the arguments bundle and are written back on
 * state save under the same keys. cancelCall hangs up that handle and closes the host activity.
 */
package com.ralmenix.vdoor.activity

import android.os.Bundle

import com.ralmenix.vdoor.base.BaseFragment
import com.ralmenix.vdoor.call.SipCallFactory
import com.ralmenix.vdoor.constant.VdConstants
import com.ralmenix.vdoor.manager.MediaManager

/**
 * 呼出页面
 */
abstract class AvBaseCallOutFragment : BaseFragment() {
    var mHandle: Int = 0

    var mCallNum: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 播放回铃音
        MediaManager.getInstance().play(VdConstants.RINGTONE_CALLBACK, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // 停止回铃音
        MediaManager.getInstance().stop()
    }

    override fun getBundleData(bundle: Bundle) {
        super.getBundleData(bundle)

        // A missing handle reads as -1.
        mHandle = bundle.getInt("handle", -1)
        mCallNum = bundle.getString("callNum")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("handle", mHandle)
        outState.putString("callNum", mCallNum)
    }

    /**
     * 取消呼叫
     */
    open fun cancelCall() {
        SipCallFactory.getInstance().hangUp(mHandle)
        activity!!.finish()
    }
}
