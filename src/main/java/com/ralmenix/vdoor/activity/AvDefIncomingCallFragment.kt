/*
 * Shows an incoming-call screen where the user answers or rejects by tapping on-screen buttons or
 * through key codes carried by KeyboardEvent over the default EventBus. The fragment subscribes
 * after its activity is created and unsubscribes when its view is destroyed. In initView it binds
 * itself to AvPageEventManager, and key events act only while that manager's isNext accepts this
 * fragment. Both input paths end in answerCall or rejectCall.
 */
package com.ralmenix.vdoor.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralmenix.vdoor.R
import com.ralmenix.vdoor.event.KeyboardEvent
import com.ralmenix.vdoor.manager.AvPageEventManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AvDefIncomingCallFragment :
    AvBaseIncomingCallFragment(),
    View.OnClickListener {

    companion object {
        private val TAG = AvDefIncomingCallFragment::class.java.simpleName
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Pairs with unregister in onDestroyView, so events are received only between these two
        // lifecycle points.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: KeyboardEvent) {
        // Returns early unless isNext accepts this fragment, so a key press is acted on only by
        // the page the manager picks.
        if (!AvPageEventManager.getInstance().isNext(this)) {
            return
        }
        // Key code "6" answers and "4" rejects. Any other string, including an empty one, is
        // ignored.
        when (event.keyCode) {
            "6" -> {
                answerCall()
            }
            "4" -> {
                rejectCall()
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.av_fragment_def_incoming_call
    }


    override fun initView(view: View?) {
        super.initView(view)
        // Binding here, during view setup, comes before any key event can pass the isNext check in
        // onEventMainThread.
        AvPageEventManager.getInstance().bindPage(this)
        view?.findViewById<TextView>(R.id.tvName)?.text = "蒙奇·D·路飞"
    }

    override fun initListener() {
        super.initListener()
        // The !! throws if the layout lacks either id, so both buttons must exist in the layout.
        requireView().findViewById<View>(R.id.tvReject)!!.setOnClickListener(this)
        requireView().findViewById<View>(R.id.tvAnswer)!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvReject -> {
                rejectCall()
            }
            R.id.tvAnswer -> {
                answerCall()
            }
        }
    }
}
