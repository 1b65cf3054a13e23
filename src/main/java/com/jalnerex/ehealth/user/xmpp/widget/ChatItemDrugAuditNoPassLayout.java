/*
 * Chat-list view for a prescription-audit rejection. It shows the rejection reason, then either a
 * tappable link to apply for a prescription again or a plain closed notice, depending on the
 * source flag.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.ui.ds.inquiry.DSSelectPatientActivity;

/**
 * 审核未通过消息条
 */
public class ChatItemDrugAuditNoPassLayout extends RelativeLayout {
    /**
     * Kept from the constructor so the click handler can start the patient-selection screen.
     */
    Context context;

    public ChatItemDrugAuditNoPassLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatItemDrugAuditNoPassLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (isInEditMode())
            return;

        LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_drug_audit_no_pass, this, true);
    }

    /**
     * @param reason 审核未通过原因
     */
    public void setMsg(String reason, String from) {
        // Views are looked up on each call rather than cached, so setMsg only works after init has
        // inflated the layout.
        TextView tvReason = (TextView) findViewById(cn.sytalor.smartmedical.R.id.tvReason);
        TextView tvReApplyCommitRx = (TextView) findViewById(R.id.tvReApplyCommitRx);

        tvReason.setText(reason);

        // Only a from value of "1" gets the HTML link text and a click handler, which passes the
        // same flag on to DSSelectPatientActivity.selectPatient.
        if ("1".equals(from)) {
            tvReApplyCommitRx.setText(
                    Html.fromHtml("问诊已关闭，您可重新申请开处方<br><font color=\"#0066ff\"><u>申请开处方</u></font>"));
            tvReApplyCommitRx.setOnClickListener(v -> {
                DSSelectPatientActivity.selectPatient(context, from);
            });
        } else {
            tvReApplyCommitRx.setText("问诊已关闭");
        }
    }

}
