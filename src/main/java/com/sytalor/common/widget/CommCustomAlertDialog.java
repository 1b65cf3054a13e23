/*
 * Builds a dialog with a title, a message and up to three buttons (neutral, negative and
 * positive). The Builder collects the text and a click listener for each button, and create()
 * passes everything to the private constructor, which inflates the layout at once. onCreate then
 * fills in the views. An empty string leaves the layout's own text in place, and the title view is
 * made visible only when a title is given. Each button dismisses the dialog before calling its
 * listener, so callers never need to dismiss it themselves.
 */
package com.sytalor.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sytalor.core.util.CoreViewUtil;

import com.sytalor.common_kit.R;

public class CommCustomAlertDialog extends Dialog {

    private String mTitle;
    private String mMessage;
    private String mTvNeutral;
    private String mTvNegative;
    private String mTvPositive;
    private View.OnClickListener mNeutralListener;
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositionListener;

    private CommCustomAlertDialog(@NonNull Context context, String title, String message, String tvNeutral, String tvNegative, String tvPositive,
                                  View.OnClickListener neutralListener, View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        // Uses the transparent-frame style. Because setContentView runs here rather than in
        // onCreate, the content view exists as soon as create() returns.
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.dialog_comm_custom_alert);
        this.mTitle = title;
        this.mMessage = message;
        this.mTvNeutral = tvNeutral;
        this.mTvNegative = tvNegative;
        this.mTvPositive = tvPositive;
        this.mNeutralListener = neutralListener;
        this.mNegativeListener = negativeListener;
        this.mPositionListener = positiveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Only outside touches are prevented from cancelling the dialog; setCancelable is not
        // changed here.
        setCanceledOnTouchOutside(false);

        TextView tvTitle = CoreViewUtil.getView(this, R.id.tv_title);
        TextView tvContent = CoreViewUtil.getView(this, R.id.tv_content);
        TextView tvPositive = CoreViewUtil.getView(this, R.id.tv_positive);
        TextView tvNegative = CoreViewUtil.getView(this, R.id.tv_negative);
        TextView tvNeutral = CoreViewUtil.getView(this, R.id.tv_neutral);

        // The title view is made visible only in this branch, so with a null or empty title it
        // keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mMessage)) {
            tvContent.setText(mMessage);
        }
        // A button with no text keeps its layout label. It still gets a click handler even without
        // a listener, so tapping it just closes the dialog.
        if (!TextUtils.isEmpty(mTvNeutral)) {
            tvNeutral.setText(mTvNeutral);
        }
        if (!TextUtils.isEmpty(mTvNegative)) {
            tvNegative.setText(mTvNegative);
        }
        if (!TextUtils.isEmpty(mTvPositive)) {
            tvPositive.setText(mTvPositive);
        }

        tvNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the dialog is already closed even if the
                // listener throws.
                dismiss();
                if (mNeutralListener != null) {
                    mNeutralListener.onClick(v);
                }
            }
        });

        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(v);
                }
            }
        });

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPositionListener != null) {
                    mPositionListener.onClick(v);
                }
            }
        });

    }

    /**
     * A fluent builder in which each setter returns this and unset fields stay null. Every
     * create() call builds a new dialog from the current values.
     */
    public static class Builder {
        private String title;
        private String message;
        private String tvNeutral;
        private String tvNegative;
        private String tvPositive;
        private View.OnClickListener neutralListener;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positionListener;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Text and listener are stored together. Null text keeps the layout label, but the
         * listener is still installed.
         */
        public Builder setNeutralBtn(String text, View.OnClickListener neutralListener) {
            this.tvNeutral = text;
            this.neutralListener = neutralListener;
            return this;
        }

        public Builder setNegativeBtn(String text, View.OnClickListener negativeListener) {
            this.tvNegative = text;
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveBtn(String text, View.OnClickListener positionListener) {
            this.tvPositive = text;
            this.positionListener = positionListener;
            return this;
        }

        public CommCustomAlertDialog create() {
            return new CommCustomAlertDialog(context, title, message, tvNeutral, tvNegative, tvPositive, neutralListener, negativeListener, positionListener);
        }
    }

}
