/*
 * Base for in-call video screens that wire up the local and remote WebRTC views. Subclasses call
 * initWebrtcEngine once their views exist. It optionally attaches a FaceUnity background-effect
 * renderer to the local view's surface, sizes the local view, then hands both views to
 * WebRtcManager; monitoring calls and door numbers pass no local view. Resume, pause and destroy
 * are forwarded to WebRtcManager. Handle, number, media info and type round-trip through the
 * arguments bundle and the saved state under matching keys.
 */
package com.ralmenix.vdoor.activity

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.RelativeLayout

import cn.sytalor.core.util.CoreGsonUtil
import cn.sytalor.core.util.CoreLogUtil
import cn.sytalor.core.util.CoreToastUtil
import cn.sytalor.core.util.CoreViewUtil

import com.faceunity.FURenderer
import com.faceunity.entity.Effect
import com.ralmenix.codec.WebrtcEngine
import com.ralmenix.vdoor.base.BaseFragment
import com.ralmenix.vdoor.call.SipCallFactory
import com.ralmenix.vdoor.constant.VdCallBusinessType
import com.ralmenix.vdoor.manager.AvConfigManager
import com.ralmenix.vdoor.manager.WebRtcManager
import com.ralmenix.vdoor.util.VdTools
import com.seldeto.hlsip.bean.SipMediaInfo

import java.io.Serializable

import org.webrtc.SurfaceViewRenderer

/**
 * 视频通话的子界面都必须继承该类
 */
abstract class AvBaseCallingVideoFragment : BaseFragment() {
    companion object {
        val TAG = AvBaseCallingVideoFragment::class.java.simpleName
    }

    var handle = 0

    var callNum: String? = null
    /**
     * Read with a safe cast, so a bundle value of another type leaves it null.
     */
    private var mediaInfo: SipMediaInfo? = null
    var type = 0

    override fun onResume() {
        super.onResume()
        WebRtcManager.getInstance().onResume()
    }

    override fun onPause() {
        super.onPause()
        WebRtcManager.getInstance().onPause()
    }

    override fun onDestroy() {
        // The renderer exists only if effects were enabled and the SDK check passed; its surface
        // is torn down before WebRtcManager is destroyed.
        if (mFURenderer != null) {
            mFURenderer!!.onSurfaceDestroyed()
        }
        WebRtcManager.getInstance().onDestroy()
        super.onDestroy()

    }

    override fun getBundleData(bundle: Bundle) {
        super.getBundleData(bundle)
        // No -1 default is given here, unlike the type key, so a missing handle reads as 0.
        handle = bundle.getInt("handle")
        callNum = bundle.getString("callNum")
        mediaInfo = bundle.getSerializable("mediaInfo") as? SipMediaInfo
        type = bundle.getInt("type", -1)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("handle", handle)
        outState.putString("callNum", callNum)
        outState.putSerializable("mediaInfo", mediaInfo as Serializable?)
        outState.putInt("type", type)
    }

    override fun initView(view: View) {
        super.initView(view)

        // Speaker output is switched on only when both a handle other than -1 and media info were
        // supplied.
        if (handle != -1 && mediaInfo != null) {
            // 设置默认音频输出设备
            VdTools.setSpeaker(mActivity, true)
        }
    }

    /**
     * 大小流两路视频的大小配置
     */
    open fun videoSizeConfig(remoteView: SurfaceViewRenderer, localView: SurfaceViewRenderer) {
        val dm = DisplayMetrics()
        val screenWidth = CoreViewUtil.getWidth(mActivity)
        // From API 17 the real display height, including system bars, is used; older devices add
        // the status bar height to the app-area height instead.
        val screenHeight = run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mActivity.windowManager.defaultDisplay.getRealMetrics(dm)
                dm.heightPixels
            } else {
                mActivity.windowManager.defaultDisplay.getMetrics(dm)
                dm.heightPixels + CoreViewUtil.getStatusHeight(mActivity)
            }
        }

        val oppositeDeviceInfo = AvConfigManager.getInstance().getOppositeDeviceInfo()
        val isNeedLandscape = AvConfigManager.getInstance().getNeedLandscape()
        if (oppositeDeviceInfo == null) {
            CoreLogUtil.d(TAG, "callNum = $callNum，对方设备信息获取失败")

            // Without peer info the QCIF constants set the ratio. Landscape example at 1920 x
            // 1080: the first params are 1320 wide (1080 * 176 / 144) with a 300 right margin.
            // Width and height are then overwritten to 384 and 314 (384 * 144 / 176), and the
            // margin is kept. In portrait, a 1080-wide screen gives 360 x 294.
            if (isNeedLandscape) {
                // 本地画面放在右侧
                val marginRight = (screenWidth - (screenHeight * qCifHeight / qCifWidth)) / 2
                var localVideoRelativeParams = RelativeLayout.LayoutParams(screenHeight * qCifHeight / qCifWidth, screenHeight)
                localVideoRelativeParams.rightMargin = marginRight
                localVideoRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                localView.layoutParams = localVideoRelativeParams

                localView.layoutParams.width = (screenWidth / 5)
                localView.layoutParams.height = (screenWidth / 5) * qCifWidth / qCifHeight

            } else {
                // 画面按比例铺满，宽度设置
                localView.layoutParams.width = (screenWidth / 3)

                // 画面按比例铺满，高度设置
                localView.layoutParams.height = (screenWidth / 3) * qCifWidth / qCifHeight
            }
        } else {
            CoreLogUtil.d(TAG, "callNum = $callNum，对方设备信息 = ${CoreGsonUtil.bean2json(oppositeDeviceInfo)}")
            // Integer.parseInt throws NumberFormatException if the peer reports a non-numeric
            // size.
            var oppositeScreenWidth = Integer.parseInt(oppositeDeviceInfo.getScreenWidth())
            var oppositeScreenHeight = Integer.parseInt(oppositeDeviceInfo.getScreenHeight())
            // 7等份 或 4等份
            val screenEqualNum: Int = if (isNeedLandscape) 7 else 4
            // Orientation "0" swaps the peer size so that width is not greater than height; any
            // other value makes width at least height. The ratio below therefore follows the
            // peer's orientation.
            if (oppositeDeviceInfo.getScreenOrientation() == "0") { // 横屏
                if (oppositeScreenHeight <= oppositeScreenWidth) {
                    val temp = oppositeScreenWidth
                    oppositeScreenWidth = oppositeScreenHeight
                    oppositeScreenHeight = temp
                }
            } else { // 竖屏
                if (oppositeScreenWidth <= oppositeScreenHeight) {
                    val temp = oppositeScreenWidth
                    oppositeScreenWidth = oppositeScreenHeight
                    oppositeScreenHeight = temp
                }
            }

            // 本地画面尺寸按比例+等份设置
            localView.layoutParams.width = screenWidth / screenEqualNum
            // Integer math runs left to right. Landscape (7 parts) on a 1920-wide screen with a
            // "0" peer of 1920 x 1080 gives width 274 and height 274 * 1080 / 1920 = 154.
            localView.layoutParams.height = (screenWidth / screenEqualNum) * oppositeScreenWidth / oppositeScreenHeight
        }
    }

    /**
     * The effect callback and the sizing are applied to the local view before WebRtcManager is
     * configured with both views.
     */
    protected fun initWebrtcEngine(remoteView: SurfaceViewRenderer, localView: SurfaceViewRenderer) {
        // 本地画面的背景切换
        initVideoSpecialEffect(localView)

        // 大小流两路视频的大小配置
        videoSizeConfig(remoteView, localView)

        // 类型为5或门口机号码时不发送本地画面
        // Passing null as the local view to webRtcEngineConfig means no local picture is sent.
        val isSendLocalVideo = (type != VdCallBusinessType.TYPE_MONITORING && !VdTools.isDoorNum(callNum))
        // 配置视频
        WebRtcManager.getInstance().webRtcEngineConfig(if (isSendLocalVideo) localView else null,
                remoteView, callNum, mediaInfo)
    }

    // 切换摄像头
    open fun switchCamera() {
        WebRtcManager.getInstance().webRtcEngine.switchCamera()
    }

    // 挂断电话
    open fun handUpCall() {
        SipCallFactory.getInstance().hangUp(handle)
        mActivity.finish()
    }

    protected fun supportMoveFeature(view: View) {
        // The touch position at ACTION_DOWN fixes the grab offset. Each ACTION_MOVE then re-lays
        // out the view at the raw pointer position minus that offset, keeping its size. Returning
        // true consumes every event, which keeps MOVE events coming to this listener.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                when (event.action) {

                    MotionEvent.ACTION_DOWN -> {
                        CoreLogUtil.e(TAG, "MotionEvent.ACTION_DOWN")
                        mStartX = event.x.toInt()
                        // The vertical offset is raw y minus the view's top: top 100 touched at
                        // raw y 400 gives 300, so a move to raw y 450 sets top 150. The horizontal
                        // offset is the pointer's x inside the view.
                        mStartY = y - v.top
                    }
                    MotionEvent.ACTION_MOVE -> {
                        CoreLogUtil.e(TAG, "MotionEvent.ACTION_MOVE")
                        val l = x - mStartX
                        val r = x + v.width - mStartX
                        val t = y - mStartY
                        val b = y - mStartY + v.height

                        v.layout(l, t, r, b)
                        CoreLogUtil.e(TAG, String.format("left = %s, top = %s, right = %s, bottom = %s", l, t, r, b))
                    }

                }
                return true
            }
        })
    }

    /**
     * Set only by initVideoSpecialEffect; it stays null when effects are off or the SDK is below
     * 18.
     */
    private var mFURenderer: FURenderer? = null
    private var mStartX: Int = 0
    private var mStartY: Int = 0
    // qcif 的尺寸: 176*144
    private val qCifHeight = 176
    private val qCifWidth = 144
    private var mEffect = Effect("def_swd_bg", 0, "effect_swd_bg.bundle", 1, 5, 0)

    private fun initVideoSpecialEffect(localView: SurfaceViewRenderer) {
        // Both early returns leave mFURenderer null, and every later renderer call checks for
        // null.
        val isEnable = AvConfigManager.getInstance().getNeedVideoSpecialEffect()
        if (!isEnable) {
            return
        }

        // 背景切割功能需要 Android 4.3 及以上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            CoreToastUtil.showShort("当前设备系统过低，无法使用背景切割功能")
            return
        }

        mFURenderer = createFURenderer()
        localView.holder.addCallback(object : SurfaceHolder.Callback {
            // Each time the local surface is created, the renderer is set up first and then given
            // to WebrtcEngine.
            override fun surfaceCreated(holder: SurfaceHolder) {
                if (mFURenderer != null) {
                    mFURenderer!!.onSurfaceCreated()
                    // 将渲染器交给 webrtc 引擎
                    WebrtcEngine.setFuRenderer(mFURenderer)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (mFURenderer != null) {
                    mFURenderer!!.onSurfaceDestroyed()
                }
            }

        })
    }

    /**
     * Open so that subclasses can supply their own renderer. The default starts from the current
     * mEffect, so an effect set earlier through setVideoSpecialEffect becomes the starting effect.
     */
    open fun createFURenderer(): FURenderer {
        return FURenderer.Builder(context)
                .inputTextureType(1)
                .defaultEffect(mEffect)
                .setNeedFaceBeauty(false) // 是否需要人脸美化处理
                .build()
    }

    // 设置视频特效
    protected fun setVideoSpecialEffect(effect: Effect) {
        // Stored even without a renderer, so a renderer created later starts with it.
        mEffect = effect

        if (mFURenderer != null) {
            mFURenderer!!.onEffectSelected(mEffect)
        }
    }
}
