/*
 * Shows the video call screen while a call is in progress. On view setup it reads the order id
 * from AvConfigManager, binds the remote and local SurfaceViewRenderer views to the base class's
 * WebRTC engine, and requests the expert's details so it can show the doctor's name. Pressing
 * hang-up posts an AvOperationEvent on EventBus, opens the chat page for the same peer and order,
 * and then calls the base handUpCall().
 */
package com.jalnerex.ehealth.user.ui.av

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.widget.TextView

import cn.sytalor.core.rx.RxLifeManager
import cn.sytalor.core.rx.RxScheduler
import cn.sytalor.core.util.CoreToastUtil
import cn.sytalor.http.http.AbstractNetWorkOperationObserver
import cn.sytalor.http.http.NetWorkOperationUtil

import com.jalnerex.ehealth.user.R
import com.jalnerex.ehealth.user.apiBean.GetExpertDetail
import com.jalnerex.ehealth.user.events.AvOperationEvent
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi
import com.jalnerex.ehealth.user.ui.chat.ChatActivity
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams
import com.ralmenix.vdoor.activity.AvBaseCallingVideoFragment
import com.ralmenix.vdoor.manager.AvConfigManager

import de.greenrobot.event.EventBus

import io.reactivex.disposables.Disposable

import org.webrtc.SurfaceViewRenderer

class CustomAvCallingVideoFragment : AvBaseCallingVideoFragment(), View.OnClickListener {
    /**
     * Passed to the request observer in getDoctorInfo and cleared in onDestroy, after
     * super.onDestroy() has run.
     */
    val rxLifeManager = RxLifeManager()
    override fun getLayoutID(): Int {
        return R.layout.fragment_custom_av_calling_video
    }

    override fun onDestroy() {
        super.onDestroy()
        rxLifeManager.clear()
    }

    /**
     * Set in initView from AvConfigManager. onClick and jumpChatPage read it, so neither may run
     * before initView, or the lateinit read throws.
     */
    lateinit var orderId: String

    override fun initView(view: View) {
        super.initView(view)
        orderId = AvConfigManager.getInstance().obtainOrderId()
        // Both renderers are looked up with !!, so the layout must contain both ids, or setup
        // fails before the engine starts.
        val sfvrRemoteVideoView: SurfaceViewRenderer = requireView().findViewById(R.id.sfvrRemoteVideoView)!!
        val sfvrLocalVideoView: SurfaceViewRenderer = requireView().findViewById(R.id.sfvrLocalVideoView)!!
        initWebrtcEngine(sfvrRemoteVideoView, sfvrLocalVideoView)
        getDoctorInfo()
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.tvHangUp)!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            cn.sytalor.smartmedical.R.id.tvHangUp -> {
                // The event carries the peer (callNum), the order id, and the fixed codes
                // actionType 4 and orderType "12". The incoming-call screen posts the same
                // combination for a hang-up or an unanswered call.
                AvOperationEvent().let {
                    it.toJid = callNum
                    it.actionType = 4
                    it.orderId = orderId
                    it.orderType = "12"
                    EventBus.getDefault().post(it)
                }
                CoreToastUtil.showShort("已挂断")
                // The chat page is started before the base handUpCall() runs.
                jumpChatPage()
                handUpCall()
            }
        }
    }

    private fun jumpChatPage() {
        // callNum is parsed as the chat recipient URI. The order id and type "12" go into
        // ChatParams, and its other three fields are empty strings.
        val to = Uri.parse(callNum)
        val chatParams = ChatParams("", "", orderId, "12", "")
        ChatActivity.startAction(activity, to, chatParams)
    }

    private fun getDoctorInfo() {
        val api = NetWorkOperationUtil.getApi(AspApi::class.java)
        // The expert lookup key is callNum without its first three characters. A null callNum
        // passes null through to the request.
        api.getExpertDetail(GetExpertDetail(callNum?.substring(3)))
            .compose(RxScheduler.ioMainScheduler<GetExpertDetail.Response>())
            .subscribe(object : AbstractNetWorkOperationObserver<GetExpertDetail.Response>(rxLifeManager) {
                @SuppressLint("SetTextI18n")
                override fun onResponse(isSuccess: Boolean, body: GetExpertDetail.Response?, msg: String, disposable: Disposable) {
                    // On success with a body, the doctor's name is shown with the 医生 suffix. A
                    // failure or a missing body only shows the returned message as a toast.
                    if (isSuccess && body != null) {
                        val tvDoctorName = requireView().findViewById<TextView>(R.id.tvDoctorName)!!
                        tvDoctorName.text = body.DoctorName + "医生"
                    } else {
                        CoreToastUtil.showShort(msg)
                    }
                }
            })
    }
}
