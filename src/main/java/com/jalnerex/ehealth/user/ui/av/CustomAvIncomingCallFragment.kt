/*
 * Shows the incoming video call screen and decides what happens when it closes. On setup it reads
 * the order id, warns when the device is on a mobile network, loads the doctor's name and avatar,
 * and starts a 30-second countdown label. Answer and hang-up presses set flags before calling the
 * base answerCall() or rejectCall(), and hang-up also opens the chat page. onDestroy reads those
 * flags: if neither is set, it reports the call as unanswered by posting an AvOperationEvent and
 * opening the chat page. Subscriptions are registered with rxLifeManager, which is cleared at
 * destroy.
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
import cn.sytalor.photo.util.PhotoGlideUtil
import cn.sytalor.smartmedical.R

import com.jalnerex.ehealth.user.apiBean.GetDoctorSimpleInfo
import com.jalnerex.ehealth.user.events.AvOperationEvent
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi
import com.jalnerex.ehealth.user.ui.chat.ChatActivity
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams
import com.ralmenix.vdoor.activity.AvBaseIncomingCallFragment
import com.ralmenix.vdoor.manager.AvConfigManager
import com.ralmenix.vdoor.widget.MarqueeTextView
import com.sytalor.common.utils.CommNetworkUtil

import de.greenrobot.event.EventBus

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class CustomAvIncomingCallFragment : AvBaseIncomingCallFragment(), View.OnClickListener {
    val rxLifeManager = RxLifeManager()
    /**
     * These flags are set only by the button handlers. onDestroy reads them to tell an unanswered
     * call apart from one the user acted on.
     */
    private var isAnswerCall = false
    private var isHangUp = false
    override fun getLayoutID(): Int {
        return R.layout.fragment_custom_av_incoming_call
    }

    override fun onDestroy() {
        // A hang-up press has already opened the chat page, so that path skips this block.
        if (!isAnswerCall && !isHangUp) {
            // The unanswered path shows a toast, posts the event with actionType 4 and orderType
            // "12", and opens chat. orderId must already have been set by initView, or the
            // lateinit read throws.
            CoreToastUtil.showShort("未接听")
            AvOperationEvent().let {
                it.toJid = mCallNum
                it.actionType = 4
                it.orderId = orderId
                it.orderType = "12"
                EventBus.getDefault().post(it)
            }
            jumpChatPage()
        }
        // rxLifeManager is cleared only after the base teardown has run.
        super.onDestroy()
        rxLifeManager.clear()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvAnswer -> {
                // The flag is set before answerCall(), so a later onDestroy does not take the
                // unanswered path.
                isAnswerCall = true
                answerCall()
            }
            R.id.tvHangUp -> {
                // The flag is set first, so onDestroy skips its unanswered block. Chat is then
                // opened before the base rejectCall() runs.
                isHangUp = true
                CoreToastUtil.showShort("已挂断")
                jumpChatPage()
                rejectCall()
            }
        }
    }

    private fun jumpChatPage() {
        val to = Uri.parse(mCallNum)
        val chatParams = ChatParams("", "", orderId, "12", "")
        ChatActivity.startAction(activity, to, chatParams)
    }

    lateinit var orderId: String

    override fun initView(view: View?) {
        super.initView(view)
        orderId = AvConfigManager.getInstance().obtainOrderId()
        if (CommNetworkUtil.isMobileNetwork(activity)) {
            CoreToastUtil.showShort("在移动网络环境下会影响视频质量，并产生流量")
        }
        getDoctorInfo()
        countDownTime()
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.tvHangUp)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAnswer)!!.setOnClickListener(this)
    }

    private fun getDoctorInfo() {
        val api = NetWorkOperationUtil.getApi(AspApi::class.java)
        // As on the calling screen, the lookup key is mCallNum without its first three characters.
        // This screen calls the doctor-info request, which also supplies an avatar URL.
        api.getDoctorInfo(GetDoctorSimpleInfo(mCallNum?.substring(3)))
            .compose(RxScheduler.ioMainScheduler<GetDoctorSimpleInfo.Response>())
            .subscribe(object : AbstractNetWorkOperationObserver<GetDoctorSimpleInfo.Response>(rxLifeManager) {
                @SuppressLint("SetTextI18n")
                override fun onResponse(isSuccess: Boolean, body: GetDoctorSimpleInfo.Response?, msg: String, disposable: Disposable) {
                    if (isSuccess && body != null) {
                        // The tvName lookup uses ?., so a missing view silently skips the name
                        // instead of throwing. The avatar is loaded into ivAvatar through
                        // PhotoGlideUtil.
                        requireView().findViewById<MarqueeTextView>(R.id.tvName)?.text = body.employeeName + "医生"
                        PhotoGlideUtil.loadCirclePatientAvatar(activity, body.imageUrl, requireView().findViewById(R.id.ivAvatar))
                    } else {
                        CoreToastUtil.showShort(msg)
                    }
                }
            })
    }

    private fun countDownTime() {
        // interval(0, 1 s) emits 0 at once and then one value per second. take(31) keeps the
        // values 0 through 30, so the label counts down from 30 to 0 over about 30 seconds, and
        // onComplete then hides it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(31)
            .compose(RxScheduler.ioMainScheduler<Long>())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    requireView().findViewById<TextView>(R.id.tvCountDownTime)?.visibility = View.GONE
                }

                override fun onSubscribe(d: Disposable) {
                    // The timer's disposable is added to rxLifeManager, which onDestroy clears.
                    rxLifeManager.add(d)
                }

                @SuppressLint("SetTextI18n")
                override fun onNext(t: Long) {
                    // For example, t = 0 shows 30, t = 12 shows 18, and t = 30 shows 0.
                    requireView().findViewById<TextView>(R.id.tvCountDownTime)?.text = "接听倒计时 " + (30 - t) + " 秒"
                }

                // Errors are ignored, so the label keeps its last value and is not hidden.
                override fun onError(e: Throwable) {
                }
            })
    }
}
