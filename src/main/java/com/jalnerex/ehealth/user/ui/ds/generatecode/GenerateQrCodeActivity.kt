/*
 * Shows the bound drug store's QR code and keeps it fresh. initView starts an immediate request
 * through refreshCode, which calls generateCode, which passes the store id to the presenter; the
 * presenter answers through generateQrCodeSuccess or generateQrCodeFail. A usable answer loads the
 * image, starts a 60-second on-screen countdown and schedules the next request 60 seconds later.
 * Any failure schedules a retry 3 seconds later. The isRefreshCode flag is set by refreshCode and
 * cleared by both callbacks, so further refreshCode calls are ignored until an answer arrives.
 */
package com.jalnerex.ehealth.user.ui.ds.generatecode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Html
import android.text.TextUtils
import android.util.Base64

import cn.sytalor.core.rx.RxScheduler
import cn.sytalor.core.util.CoreLogUtil
import cn.sytalor.photo.util.PhotoGlideUtil

import com.jalnerex.ehealth.commonlib.base.mvp.BaseMVPActivity
import com.jalnerex.ehealth.user.R
import com.jalnerex.ehealth.user.bean.DrugStoreBean
import com.jalnerex.ehealth.user.cache.UserCacheWrapper
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GenerateQrCodeResp

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import android.widget.ImageView
import android.widget.TextView

/**
 * 药店二维码
 */
class GenerateQrCodeActivity : BaseMVPActivity<IGenerateCodeView, IGenerateCodeModel, AbstractGenerateCodePresenter<IGenerateCodeView, IGenerateCodeModel>>(), IGenerateCodeView {

    companion object {
        /**
         * Formatted with the remaining seconds, so a clock of 59 puts 59 into the highlighted part
         * before Html.fromHtml renders it.
         */
        const val TIMEOUT_STR = "<font color='#ffaf41'>%s秒</font>内有效"

        /**正常情况下，每分钟刷新一次二维码*/
        const val NORMAL_INTERVAL = 60
        /**二维码生产失败之后，进行重试的时间间隔*/
        const val RETRY_INTERVAL = 3

        /**
         * The label shows seconds only while the clock is above this value.
         */
        const val ZERO_INTERVAL = 0
    }

    /**
     * Clears the guard first, otherwise refreshCode would return early and no retry would be
     * scheduled; the reason is only logged, not shown.
     */
    override fun generateQrCodeFail(reason: String) {
        isRefreshCode = false
        CoreLogUtil.i("GenerateQrCodeActivity", reason)
        refreshCode(RETRY_INTERVAL)
    }

    override fun obtainPresenter(): AbstractGenerateCodePresenter<IGenerateCodeView, IGenerateCodeModel> {
        return GenerateQrCodePresenter()
    }

    override fun obtainModel(): IGenerateCodeModel {
        return GenerateQrCodeModel()
    }

    override fun obtainView(): IGenerateCodeView {
        return this
    }

    /**
     * A response counts as usable only when code is "0" and qrCode is non-empty, with
     * loading_def_pic shown while the image loads; a non-null response that fails this check also
     * retries after 3 seconds.
     */
    override fun generateQrCodeSuccess(resp: GenerateQrCodeResp) {
        isRefreshCode = false
        if ("0" == resp.code && !TextUtils.isEmpty(resp.qrCode)) {
            //获取成功则60秒之后刷新，否则3秒之后重试
            PhotoGlideUtil.loadImage(this, resp.qrCode, R.drawable.loading_def_pic, ivQrCode)
            refreshCode(NORMAL_INTERVAL)
            startClock()
        } else {
            refreshCode(RETRY_INTERVAL)
        }
    }

    /**倒计时剩余秒数*/
    private var clock = 0
    /**
     * Ticks once a second, starting at once, so the first tick shows 59 and the 59th tick reaches
     * 0. At that point it shows the refreshing text and disposes itself, about a second before the
     * 60-second refresh fires.
     */
    private fun startClock() {

        clock = NORMAL_INTERVAL

        Observable.interval(0, 1, TimeUnit.SECONDS)
            .compose(RxScheduler.ioMainScheduler())
            .subscribe(object : Observer<Long>{

                // Held so onNext can stop the ticker from inside the observer once the countdown
                // ends.
                private var disposable : Disposable ? = null

                override fun onComplete() {
                    if (disposable != null) {
                        disposable!!.dispose()
                        disposable = null
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                    mRxLifeManager.add(disposable)
                }

                override fun onNext(t: Long) {
                    clock--
                    if (clock > ZERO_INTERVAL) {
                        tvValidTime.text = Html.fromHtml(TIMEOUT_STR.format(clock))
                    } else {
                        tvValidTime.text = "刷新二维码中"
                        if (disposable != null) {
                            disposable!!.dispose()
                            disposable = null
                        }
                    }
                }

                // Resets the label to the full 60-second text and stops the ticker; the separately
                // scheduled refresh still runs.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    tvValidTime.text = Html.fromHtml(TIMEOUT_STR.format(NORMAL_INTERVAL))
                    if (disposable != null) {
                        disposable!!.dispose()
                        disposable = null
                    }
                }

            })
    }

    /**
     * Caches the bound store before the first request; a delay of 0 makes refreshCode call
     * generateCode directly.
     */
    override fun initView() {
        super.initView()
        setTitle("药店二维码")
        tvValidTime.text = "生成二维码中"
        drugstoreBean = UserCacheWrapper.getBindDrugStore(this)
        refreshCode(0)
    }

    /**
     * When null, generateCode looks the store up again from UserCacheWrapper.
     */
    private var drugstoreBean: DrugStoreBean? = null

    /**
     * Stays true from the moment a refresh is scheduled until generateQrCodeSuccess or
     * generateQrCodeFail clears it, so a second request cannot overlap a pending one.
     */
    private var isRefreshCode = false

    /**
     * @param delay 多长时间之后刷新二维码，单位：秒
     */
    private fun refreshCode(delay: Int) {
        if (isRefreshCode) return
        isRefreshCode = true
        if (delay <= 0) {
            generateCode()
        } else {
            // Emits a single item after delay seconds, for example 3 after a failure, and only
            // then calls generateCode; the disposable goes to mRxLifeManager.
            val disposable = Observable.create<Int> { it.onNext(1);it.onComplete() }
                .delay(delay.toLong(),TimeUnit.SECONDS)
                .compose(RxScheduler.ioIoScheduler())
                .subscribe({
                    generateCode()
                })
            mRxLifeManager?.add(disposable)
        }
    }

    /**
     * Re-reads the cached store if none is loaded. It closes the screen with a toast when there is
     * still none, or when its id is null or "0"; otherwise it passes the id to the presenter.
     */
    private fun generateCode() {
        if (drugstoreBean == null) {
            drugstoreBean = UserCacheWrapper.getBindDrugStore(this)
            if (drugstoreBean == null) {
                showShortToast("很抱歉，请绑定药店以后再使用该功能")
                finish()
            }
        }
        // The inline lambda is invoked at once, so the condition is: store present and its id null
        // or "0".
        if (drugstoreBean != null && ({drugstoreBean!!.id == null}() || "0" == drugstoreBean!!.id)) {
            showShortToast("很抱歉，请绑定药店以后再使用该功能")
            finish()
            return
        }
        if (drugstoreBean != null) {
            presenter.generateQrCode(drugstoreBean!!.id)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.act_drugstore_qrcode
    }

    /**
     * The view is looked up on every access, and the !! throws if it is not found.
     */
    private val ivQrCode: ImageView get() = findViewById(R.id.ivQrCode)!!
    private val tvValidTime: TextView get() = findViewById(R.id.tvValidTime)!!

    /**
     * 把数据流中的字符串转化为bitmap
     */
    private fun str2Bitmap(imgStr : String) : Bitmap ?{
        var bitmap : Bitmap ? = null
        try {
            // A malformed string throws IllegalArgumentException, which is caught below, and
            // undecodable bytes make decodeByteArray return null, so either case yields null.
            val bitmapArray = Base64.decode(imgStr, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
        } catch (e : Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    var currentBitmap : Bitmap ? = null

    /**
     * Swaps in the placeholder before recycling currentBitmap and clearing the field, so a
     * recycled bitmap is not left on screen if it was the one shown.
     */
    private fun releaseBitmap(){
        ivQrCode.setImageResource(R.drawable.loading_def_pic)
        if (currentBitmap != null) {
            currentBitmap!!.recycle()
            currentBitmap = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
