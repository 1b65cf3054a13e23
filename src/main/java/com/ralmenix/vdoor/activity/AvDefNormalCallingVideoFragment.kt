package com.ralmenix.vdoor.activity

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.ralmenix.vdoor.R
import com.ralmenix.vdoor.event.KeyboardEvent
import com.ralmenix.vdoor.manager.AvPageEventManager
import kotlinx.android.synthetic.main.av_fragment_def_normal_calling_video.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * In-call video page with remote and local video views and a talk-time counter.
 */
class AvDefNormalCallingVideoFragment :
    AvBaseCallingVideoFragment(),
    View.OnClickListener {

    override fun getLayoutID(): Int {
        return R.layout.av_fragment_def_normal_calling_video
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivSwitchCamera -> {
                switchCamera()
            }

            R.id.tvReject -> {
                handUpCall()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        // The counter is stopped before super.onDestroyView, while its view still exists.
        chTalkTime.stop()
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(view: View) {
        super.initView(view)
        AvPageEventManager.getInstance().bindPage(this)
        tvName?.text = "文斯莫克·山治"
        // Setting the base to now makes the counter show the time since this view was created.
        chTalkTime?.base = SystemClock.elapsedRealtime()
        chTalkTime?.start()
        initWebrtcEngine(sfvrRemoteVideoView, sfvrLocalVideoView)
        sfvrRemoteVideoView.setMirror(true)
        supportMoveFeature(sfvrLocalVideoView)
    }

    override fun initListener() {
        super.initListener()
        ivSwitchCamera.setOnClickListener(this)
        tvReject.setOnClickListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: KeyboardEvent) {
        // Only the page the manager reports as next handles keys. Among those keys, only "5" acts,
        // and it hangs up.
        if (!AvPageEventManager.getInstance().isNext(this)) {
            return
        }
        when (event.keyCode) {
            "5" -> {
                handUpCall()
            }
        }
    }
}
