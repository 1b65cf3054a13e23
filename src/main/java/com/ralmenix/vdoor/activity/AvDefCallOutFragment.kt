/*
 * Default outgoing-call screen. A fixed name is shown, and the call is cancelled from the cancel
 * button or from a keyboard event carrying "5". Keyboard events arrive on the main thread between
 * onActivityCreated and onDestroyView. They are ignored unless AvPageEventManager reports this
 * fragment as the page that should handle them.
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

class AvDefCallOutFragment : AvBaseCallOutFragment(), View.OnClickListener {
    override fun getLayoutID() = R.layout.av_fragment_def_callout

    override fun onClick(v: View) {
        if (v.id == R.id.tvCancel) {
            cancelCall()
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        val tvName = requireView().findViewById<TextView>(R.id.tvName)!!
        tvName.text = "娜美"
    }

    override fun initListener() {
        super.initListener()
        val tvCancel = requireView().findViewById<TextView>(R.id.tvCancel)!!
        tvCancel.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //注册事件
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering with the view's teardown means no keyboard events reach the fragment once
        // its view is gone.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: KeyboardEvent) {
        if (AvPageEventManager.getInstance().isNext(this)) {
            val keyCode = event.keyCode

            when (keyCode) {
                "5" -> {
                    cancelCall()
                }
            }
        }
    }
}
