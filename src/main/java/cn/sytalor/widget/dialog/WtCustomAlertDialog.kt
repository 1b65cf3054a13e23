/*
 * A confirmation dialog with an optional title, an optional message and up to three buttons. The
 * nested Builder collects the texts and click listeners and hands them to the private constructor.
 * On the first show, onCreate inflates the layout and initView maps each value onto its view. A
 * null or empty text hides its view, each divider follows the visibility of its button, and every
 * button click dismisses the dialog before calling its listener. Views are looked up lazily, so
 * they must only be read after setContentView has run in onCreate.
 */
package cn.sytalor.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import cn.sytalor.core.util.CoreViewUtil
import cn.sytalor.widget.R

class WtCustomAlertDialog private constructor(context: Context,
                                              private var title: String? = null,
                                              private var message: String? = null,
                                              private var msgViewPosition2Left: Boolean = false,
                                              private var neutralText: String? = null,
                                              private var negativeText: String? = null,
                                              private var positiveText: String? = null,
                                              private val neutralListener: View.OnClickListener? = null,
                                              private val negativeListener: View.OnClickListener? = null,
                                              private val positionListener: View.OnClickListener? = null) :
        Dialog(context, R.style.transparentFrameWindowStyle) {

    /**
     * Each lookup runs once, on first access, and !! throws if the view is not found, so these
     * must not be read before onCreate has set the layout.
     */
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle)!! }
    private val tvContent by lazy { findViewById<TextView>(R.id.tvContent)!! }
    private val tvNeutral by lazy { findViewById<TextView>(R.id.tvNeutral)!! }
    private val tvNegative by lazy { findViewById<TextView>(R.id.tvNegative)!! }
    private val tvPositive by lazy { findViewById<TextView>(R.id.tvPositive)!! }
    private val viewDividerNeutral by lazy { findViewById<View>(R.id.viewDividerNeutral)!! }
    private val viewDividerNegative by lazy { findViewById<View>(R.id.viewDividerNegative)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because initView's first access to each view
        // triggers its lazy lookup.
        setContentView(R.layout.wt_custom_alert_dialog)
        initView()
    }

    /** Shows [text] in [tv], or hides [tv] and sets [defText] when [text] is null or empty. */
    private fun setText2Tv(tv: TextView, text: String?, defText: String = "") {
        // The visibility is set as a side effect inside the branch, while the branch value becomes
        // the text. For example, a null text makes the view GONE and sets its text to defText.
        tv.text = when {
            text.isNullOrEmpty() -> {
                tv.visibility = View.GONE
                defText
            }
            else -> {
                tv.visibility = View.VISIBLE
                text
            }
        }
    }

    private fun initView() {
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
        setText2Tv(tvTitle, title)
        // This check relies on setText2Tv having just run for the title. When a title is shown,
        // the message gets 18 dp of top padding converted to pixels, and its other padding is
        // kept.
        if (tvTitle.visibility == View.VISIBLE) {
            tvContent.setPadding(tvContent.paddingLeft, CoreViewUtil.dip2px(18f), tvContent.paddingRight, tvContent.paddingBottom)
        }

        setText2Tv(tvContent, message)
        // Without this flag the message keeps the gravity set in the layout.
        if (msgViewPosition2Left) {
            tvContent.gravity = Gravity.LEFT
        }
        setText2Tv(tvNeutral, neutralText)
        // Each divider copies its button's visibility, so hiding the neutral or negative button
        // also hides its divider. The positive button has no divider of its own.
        viewDividerNeutral.visibility = tvNeutral.visibility
        setText2Tv(tvNegative, negativeText)
        viewDividerNegative.visibility = tvNegative.visibility
        setText2Tv(tvPositive, positiveText)
        // The dialog is dismissed before the listener runs, and a null listener means the button
        // only closes the dialog. Listeners are attached even to hidden buttons, but a GONE view
        // cannot be tapped.
        tvNeutral.setOnClickListener { v ->
            dismiss()
            this.neutralListener?.onClick(v)
        }
        tvNegative.setOnClickListener { v ->
            dismiss()
            this.negativeListener?.onClick(v)
        }
        tvPositive.setOnClickListener { v ->
            dismiss()
            this.positionListener?.onClick(v)
        }
    }

    /**
     * Each setter overwrites the previous value and returns the same builder for chaining. Every
     * create() call makes a new dialog from the current values, and nothing is validated, so a
     * builder with nothing set gives a dialog with no title, message or buttons.
     */
    class Builder(private val context: Context) {

        private var title: String? = null
        private var message: String? = null
        private var msgViewPosition2Left: Boolean = false
        private var neutralText: String? = null
        private var negativeText: String? = null
        private var positiveText: String? = null
        private var neutralListener: View.OnClickListener? = null
        private var negativeListener: View.OnClickListener? = null
        private var positionListener: View.OnClickListener? = null

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        /**
         * This flag is one-way: no method turns it back off.
         */
        fun contentView2Left(): Builder {
            msgViewPosition2Left = true
            return this
        }

        /**
         * A null or empty text hides the button even when a listener is given.
         */
        fun setNeutralBtn(tvNeutral: String?, neutralListener: View.OnClickListener? = null): Builder {
            this.neutralText = tvNeutral
            this.neutralListener = neutralListener
            return this
        }

        fun setNegativeBtn(tvNegative: String?, negativeListener: View.OnClickListener? = null): Builder {
            this.negativeText = tvNegative
            this.negativeListener = negativeListener
            return this
        }

        fun setPositiveBtn(tvPositive: String?, positionListener: View.OnClickListener? = null): Builder {
            this.positiveText = tvPositive
            this.positionListener = positionListener
            return this
        }

        fun create(): WtCustomAlertDialog {
            return WtCustomAlertDialog(context, title, message, msgViewPosition2Left, neutralText, negativeText, positiveText, neutralListener, negativeListener, positionListener)
        }
    }
}
