/*
 * Runs the in-call video screen. When the view is set up, it starts a talk-time chronometer and
 * hands the remote and local SurfaceViewRenderers to the base class's WebRTC setup. It then
 * mirrors the remote view and makes the local view movable. Buttons switch the camera or hang up,
 * and key "5" from the default EventBus also hangs up, but only while AvPageEventManager's isNext
 * accepts this fragment. Subscription runs from onActivityCreated until onDestroyView.
 */
package com.ralmenix.vdoor.activity

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import com.ralmenix.vdoor.R
import com.ralmenix.vdoor.event.KeyboardEvent
import com.ralmenix.vdoor.manager.AvPageEventManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.webrtc.SurfaceViewRenderer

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
        // Stops the chronometer before super.onDestroyView, while the fragment's view can still be
        // looked up.
        view?.findViewById<Chronometer>(R.id.chTalkTime)?.stop()
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(view: View) {
        super.initView(view)
        AvPageEventManager.getInstance().bindPage(this)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        val chTalkTime = view.findViewById<Chronometer>(R.id.chTalkTime)
        // Both renderers are required (!! throws if missing), while the name label and chronometer
        // are optional and skipped via ?. when absent.
        val sfvrRemoteVideoView = view.findViewById<SurfaceViewRenderer>(R.id.sfvrRemoteVideoView)!!
        val sfvrLocalVideoView = view.findViewById<SurfaceViewRenderer>(R.id.sfvrLocalVideoView)!!
        tvName?.text = "文斯莫克·山治"
        // Setting base to the current elapsedRealtime makes the displayed talk time start at 00:00
        // when the view is set up.
        chTalkTime?.base = SystemClock.elapsedRealtime()
        chTalkTime?.start()
        // The engine gets the renderers before mirroring and move support are applied to them.
        initWebrtcEngine(sfvrRemoteVideoView, sfvrLocalVideoView)
        sfvrRemoteVideoView.setMirror(true)
        supportMoveFeature(sfvrLocalVideoView)
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<View>(R.id.ivSwitchCamera)!!.setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvReject)!!.setOnClickListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: KeyboardEvent) {
        // Ignores key events unless the page manager's isNext accepts this fragment.
        if (!AvPageEventManager.getInstance().isNext(this)) {
            return
        }
        // Only "5" has an effect here, and it hangs up. Other codes fall through.
        when (event.keyCode) {
            "5" -> {
                handUpCall()
            }
        }
    }
}
