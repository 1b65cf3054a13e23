/*
 * Shows the review status of an uploaded prescription photo: getInfo fetches the member image
 * record for id, and handleData loads the photo and switches the screen by checkedStatus. A
 * pending status starts a one-second timer that shows the elapsed wait. An approved status enables
 * Next, which opens drug search with an inquiry bean, building one from the fetched record when
 * none was passed in. id and info travel under KEY_ID and KEY_INFO through startPage and saved
 * state, and both memberInfo and data end up holding the same fetched record.
 */
package com.jalnerex.ehealth.user.ui.prescriptionPicUpload

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.sytalor.core.rx.RxScheduler
import cn.sytalor.http.http.AbstractNetWorkOperationObserver
import cn.sytalor.http.http.NetWorkOperationUtil
import cn.sytalor.photo.util.PhotoGlideUtil

import com.jalnerex.ehealth.commonlib.base.BaseActivity
import com.jalnerex.ehealth.user.R
import com.jalnerex.ehealth.user.bean.DSInquiryInfoBean
import com.jalnerex.ehealth.user.constants.MainPage
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi
import com.jalnerex.ehealth.user.multiplePlatform.data.GetTreatMemberImageReq
import com.jalnerex.ehealth.user.multiplePlatform.data.GetTreatMemberImageResp
import com.jalnerex.ehealth.user.ui.ds.demo.DSAddDrugDemoActivity

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class RxCheckAty : BaseActivity() {

    companion object {
        const val KEY_ID = "keyId"
        const val KEY_INFO = "keyInfo"
        /**
         * info may be null; the Next button then builds a bean from the fetched member record
         * instead.
         */
        fun startPage(aty: Activity, s: String?, info: DSInquiryInfoBean? = null) {
            aty.startActivity(Intent(aty, RxCheckAty::class.java).apply {
                putExtra(KEY_ID, s)
                putExtra(KEY_INFO, info)
            })
        }
    }

    private var id: String? = null
    private var info: DSInquiryInfoBean? = null
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_ID, id)
        // Saved under the same keys startPage uses, so getBundleData can read them back after the
        // activity is recreated.
        outState.putSerializable(KEY_INFO, info)

    }

    override fun getBundleData(savedInstanceState: Bundle?) {
        super.getBundleData(savedInstanceState)
        id = savedInstanceState?.getString(KEY_ID)
        // The cast runs only when a value is present, so a missing key leaves info as it was.
        savedInstanceState?.getSerializable(KEY_INFO).apply { if (this != null) info = this as DSInquiryInfoBean }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_rx_check)
    }

    override fun initView() {
        super.initView()
        setTitle("处方拍照上传")
        // Next starts disabled and is enabled only when the fetched status is "1".
        findViewById<TextView>(R.id.tvNext)!!.isEnabled = false
        findViewById<TextView>(R.id.tvNext)!!.isClickable = false
    }

    private fun getInfo() {
        // The request runs on the io scheduler and delivers to the main thread. The observer is
        // bound to mRxLifeManager, so its lifetime follows the activity's subscription manager.
        NetWorkOperationUtil.getApi(AspApi::class.java)
            .getTreatMemberImage(GetTreatMemberImageReq(id))
            .compose(RxScheduler.ioMainScheduler())
            .subscribe(object :
                AbstractNetWorkOperationObserver<GetTreatMemberImageResp>(mRxLifeManager) {
                override fun onResponse(
                    isSuccess: Boolean,
                    response: GetTreatMemberImageResp?,
                    msg: String,
                    disposable: Disposable
                ) {
                    // A failed call, or a response without memberInfo, only shows the message; the
                    // screen keeps its initial state with Next disabled.
                    if (isSuccess && response != null && response.memberInfo != null) {
                        memberInfo = response.memberInfo
                        response.memberInfo?.apply { handleData(this) }
                    } else {
                        showShortToast(msg)
                    }
                }
            })
    }

    private var memberInfo: GetTreatMemberImageResp.MemberInfo? = null

    @SuppressLint("SetTextI18n")
    private fun handleData(response: GetTreatMemberImageResp.MemberInfo) {
        data = response
        PhotoGlideUtil.loadImage(this, response.imageUrl, findViewById<ImageView>(R.id.ivRxPic))
        // "-1" is a rejection and hides the back-to-home button, "0" is pending and starts the
        // timer, and "1" is approved and enables Next. Any other value changes nothing but the
        // loaded image.
        when (response.checkedStatus) {
            "-1" -> {
                findViewById<TextView>(R.id.tvReason)!!.text = "您的处方笺照片审核不通过"
                findViewById<TextView>(R.id.tvBackIndexPage)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tvNext)!!.isEnabled = false
                findViewById<TextView>(R.id.tvNext)!!.isClickable = false
            }
            "0" -> {
                // Each call starts a separate interval, and the pending text is rewritten on every
                // tick.
                getTime()
                findViewById<TextView>(R.id.tvBackIndexPage)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNext)!!.isEnabled = false
                findViewById<TextView>(R.id.tvNext)!!.isClickable = false
            }
            "1" -> {

                findViewById<TextView>(R.id.tvReason)!!.text = "您的处方笺图片通过审核"
                findViewById<TextView>(R.id.tvBackIndexPage)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tvNext)!!.isEnabled = true
                findViewById<TextView>(R.id.tvNext)!!.isClickable = true
            }

        }
    }

    // Ticks every second and shows the elapsed waiting time while the review is pending
    private fun getTime() {
        // interval(1, 1) emits 0 after the first second, then 1, 2 and so on. The shown time is
        // the tick count, so it reads 00:00:00 one second in.
        Observable.interval(1, 1, TimeUnit.SECONDS)
            .compose(RxScheduler.ioMainScheduler())
            .subscribe(object : Observer<Long> {
                private lateinit var mDisposable: Disposable
                override fun onSubscribe(d: Disposable) {
                    mDisposable=d
                    // Registering with mRxLifeManager lets the endless timer be disposed together
                    // with the activity's other subscriptions.
                    mRxLifeManager.add(mDisposable)
                }

                @SuppressLint("SetTextI18n")
                override fun onNext(t: Long) {
                    findViewById<TextView>(R.id.tvReason)!!.text =
                        "您的处方笺图片审核中(${handleTime(t)})，\n审核通过即可选择药品"
                }

                override fun onError(e: Throwable) {
                    // Removing the disposable on error or completion stops mRxLifeManager from
                    // holding a finished subscription.
                    mRxLifeManager.remove(mDisposable)
                }

                override fun onComplete() {
                    mRxLifeManager.remove(mDisposable)
                }

                private fun handleTime(t: Long): String =
                        String.format("%02d:%02d:%02d",t / 3600,t / 60%60, t % 60 )
            })
    }

    private var data: GetTreatMemberImageResp.MemberInfo? = null

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tvNext)!!.setOnClickListener {
            // A bean from the launch intent is reused as is. Otherwise one is built on the first
            // tap and kept in info, so later taps reuse it. An age that is missing or not numeric
            // becomes 0.
            if (info == null) {
                info = DSInquiryInfoBean().apply {
                    this.patientId = data?.memberId
                    this.age = memberInfo?.memberAge?.toIntOrNull() ?: 0
                    this.gender = memberInfo?.sex
                    this.visitType = "1"
                }
            }
            DSAddDrugDemoActivity.searchDrug(this, info)
        }
        findViewById<TextView>(R.id.tvBackIndexPage)!!.setOnClickListener {
            val intent = Intent(this, MainPage.CURRENT_MAIN).apply {
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing main page in
                // the task, and finish() also closes this screen.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            finish()
        }
        // The fetch starts here, after both click listeners are attached.
        getInfo()
    }

}
