/*
 * A fingerprint prompt dialog that ignores outside touches and the back key, so it closes only
 * through its cancel button, which dismisses before notifying the listener. The nested Builder
 * supplies the message and the cancel listener. Each show() clears the result line, and
 * authFailure writes a failure message there and shakes it. The views are looked up lazily, so
 * authFailure should only be called after the dialog has been shown once.
 */
package cn.sytalor.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import cn.sytalor.widget.R
import android.widget.TextView

class WtFingerprintAuthDialog private constructor(private val ctx: Context,
                                                  private val msg: String? = null,
                                                  private val cancelListener: View.OnClickListener? = null)
    : Dialog(ctx, R.style.transparentFrameWindowStyle) {

    private val tvContent by lazy { findViewById<TextView>(R.id.tvContent)!! }
    private val tvCancel by lazy { findViewById<TextView>(R.id.tvCancel)!! }
    private val tvAuthResult by lazy { findViewById<TextView>(R.id.tvAuthResult)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wt_dialog_finger_print_auth)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // When msg is null or empty, the content view keeps the text from its layout.
        if (!msg.isNullOrEmpty()) {
            tvContent.text = msg
        }
        tvCancel.setOnClickListener { v ->
            dismiss()
            this.cancelListener?.onClick(v)
        }
    }

    /**
     * On the first show, super.show() runs onCreate, so the result view exists before it is
     * cleared. Clearing it on every show removes a failure message left over from an earlier
     * attempt.
     */
    override fun show() {
        super.show()
        tvAuthResult.text = ""
    }

    fun authFailure(failureStr: String?) {
        // A null or empty failureStr falls back to the built-in default message.
        tvAuthResult.text = if (failureStr.isNullOrEmpty()) "验证失败，请重试" else failureStr
        tvAuthResult.startAnimation(createAnim())
    }

    /** Short horizontal shake used to signal a failed attempt. */
    private fun createAnim(): TranslateAnimation {
        // The view moves between 20 px left and 20 px right of its place. Three repeats in REVERSE
        // mode give four 100 ms passes, 400 ms in total, and since fillAfter is not set the view
        // returns to its place afterwards.
        val translateAnimation = TranslateAnimation(-20f, 20f, 0f, 0f)
        translateAnimation.duration = 100L
        translateAnimation.repeatCount = 3
        translateAnimation.repeatMode = Animation.REVERSE
        return translateAnimation
    }

    /**
     * Unset fields stay null, which leaves the layout's text in place and makes the cancel button
     * only dismiss.
     */
    class Builder(private val context: Context) {
        private var msg: String? = null
        private var cancelListener: View.OnClickListener? = null

        fun setMsg(msg: String?): Builder {
            this.msg = msg
            return this
        }

        fun setCancelListener(cancelListener: View.OnClickListener?): Builder {
            this.cancelListener = cancelListener
            return this
        }

        fun create(): WtFingerprintAuthDialog {
            return WtFingerprintAuthDialog(context, msg, cancelListener)
        }
    }
}
