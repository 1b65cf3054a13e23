/*
 * Base for incoming-call screens that ring and wake the device. initView acts only on
 * video-incoming calls: it lights a locked screen with a timed wake lock and picks the door or
 * normal ringtone by the caller number. onDestroy stops the ringtone and releases the lock.
 * Handle, number and type round-trip through the arguments bundle and saved state. Rejecting hangs
 * up and closes the activity, while answering leaves it open.
 */
package com.ralmenix.vdoor.activity

import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.view.View

import com.ralmenix.vdoor.AppAvKit
import com.ralmenix.vdoor.base.BaseFragment
import com.ralmenix.vdoor.call.SipCallFactory
import com.ralmenix.vdoor.constant.VdCallBusinessType
import com.ralmenix.vdoor.constant.VdConstants
import com.ralmenix.vdoor.manager.MediaManager
import com.ralmenix.vdoor.util.VdLog
import com.ralmenix.vdoor.util.VdTools

/**
 * 来电页面的子界面都必须继承该类
 */
abstract class AvBaseIncomingCallFragment : BaseFragment() {
    var mHandle: Int = 0
    var mCallNum: String? = null
    var mType: Int = 0
    private var mWakeLock: PowerManager.WakeLock? = null

    override fun onDestroy() {
        super.onDestroy()

        // 停止铃声的播放
        MediaManager.getInstance().stop()

        if (mWakeLock != null) {
            // The timed acquire may already have released the lock, so release is called only
            // while it is still held.
            if (mWakeLock!!.isHeld) mWakeLock!!.release()
            VdLog.i("release wakelock!")
            mWakeLock = null
        }
    }

    override fun getBundleData(bundle: Bundle) {
        super.getBundleData(bundle)
        // A missing handle or type reads as -1, and a type of -1 fails the check in initView.
        mHandle = bundle.getInt("handle", -1)
        mCallNum = bundle.getString("callNum")
        mType = bundle.getInt("type", -1)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("handle", mHandle)
        outState.putString("callNum", mCallNum)
        outState.putInt("type", mType)
    }

    /**
     * 仅处理 type = 2 的来电
     */
    override fun initView(view: View?) {
        super.initView(view)

        // Any other type returns before the wake lock and ringtone, so nothing plays.
        if (mType != VdCallBusinessType.TYPE_VIDEO_INCOMING) {
            VdLog.e("类型有误,type = ->$mType")
            return
        }

        // 锁屏时点亮屏幕
        if (VdTools.isScreenLocked()) {
            val pm = AppAvKit.client().getSystemService(Context.POWER_SERVICE) as PowerManager
            // ON_AFTER_RELEASE keeps the screen on briefly after the lock is released.
            mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE or PowerManager.SCREEN_BRIGHT_WAKE_LOCK, AppAvKit.client().packageName + "VdoorServiceX")
            if (mWakeLock != null) {
                //点亮屏幕，并持续15秒
                mWakeLock!!.acquire(5 * 3000L)
                VdLog.i("acquire new wakelock!")
            } else {
                VdLog.i("acquire wakelock error!")
            }
        }

        // 播放来电铃声
        if (VdTools.isDoorNum(mCallNum)) {
            MediaManager.getInstance().play(VdConstants.RINGTONE_DOOR)
        } else {
            MediaManager.getInstance().play(VdConstants.RINGTONE_CALL)
        }
    }

    // 接听电话
    open fun answerCall() {
        SipCallFactory.getInstance().answerVideo(mHandle)
    }

    // 挂断电话
    open fun rejectCall() {
        SipCallFactory.getInstance().reject(mHandle)
        mActivity.finish()
    }
}
