/*
 * Shows one step of an order flow as a step number, a status label and a next-step icon, inflated
 * from a layout into this FrameLayout. The XML constructor reads the selected state, number,
 * status and icon visibility from the styled attributes and pushes them through the public
 * setters, which return this so calls can be chained. Selection is mirrored onto both text views.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreViewUtil;

import com.jalnerex.ehealth.user.R;

/**
 * 问诊订单流程步骤Item
 */
public class AvInquiryOrderProgressView extends FrameLayout {
    private TextView tvStepNum;
    private TextView tvStepStatus;
    private ImageView ivNextStep;

    public AvInquiryOrderProgressView(@NonNull Context context) {
        super(context);
        // Without attributes the views keep the values from the inflated layout.
        initControlView(context,null);
    }

    public AvInquiryOrderProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initControlView(context,attrs);
    }

    private void initControlView(Context context, AttributeSet attrs){
        // Inflation must come first because the lookups and setters below assume the three child
        // views exist.
        inflate(context, R.layout.view_av_inquiry_order_progress,this);
        tvStepNum = CoreViewUtil.getView(this, R.id.tvStepNum);
        tvStepStatus = CoreViewUtil.getView(this, R.id.tvStepStatus);
        ivNextStep = CoreViewUtil.getView(this, R.id.ivNextStep);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvInquiryOrderProgressView);
            boolean isSelect = a.getBoolean(0, false);
            String stepNum = a.getString(2);
            String stepStatus = a.getString(3);
            // The icon is shown unless the attribute is set to false.
            boolean checkIsFinish = a.getBoolean(1,true);
            a.recycle();
            setSelected(isSelect);
            setStepNum(stepNum);
            setStepStatus(stepStatus);
            showNextStepRes(checkIsFinish);
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        tvStepNum.setSelected(isSelected);
        tvStepStatus.setSelected(isSelected);
    }

    public AvInquiryOrderProgressView setStepNum(String mStepNum) {
        this.tvStepNum.setText(mStepNum);
        return this;
    }

    public AvInquiryOrderProgressView setStepStatus(String mStepStatus) {
        this.tvStepStatus.setText(mStepStatus);
        return this;
    }

    public AvInquiryOrderProgressView showNextStepRes(boolean showNextStep) {
        this.ivNextStep.setVisibility(showNextStep ? View.VISIBLE : View.GONE);
        return this;
    }

}
