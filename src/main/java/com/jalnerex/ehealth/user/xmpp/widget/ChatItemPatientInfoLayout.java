/*
 * Shows the patient info chat item. The constructor inflates the layout and keeps its five text
 * views. setMessage parses the message as a GetVisitPatientDetail.Response with CoreGsonUtil, then
 * either hides the whole item or fills the views. Gender and age are formatted through
 * BusinessHelper, and an empty allergy is shown as "无".
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetVisitPatientDetail;
import com.jalnerex.ehealth.user.helper.BusinessHelper;

/**
 * 就诊人信息消息条（type 156）：消息体为 GetVisitPatientDetail 接口返回的 json
 */
public class ChatItemPatientInfoLayout extends LinearLayout {
    private TextView tvPatientName;
    private TextView tvPatientGender;
    private TextView tvPatientAge;
    private TextView tvIllDetail;
    private TextView tvAllergy;

    public ChatItemPatientInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatItemPatientInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode())
            return;

        LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_patient_info, this, true);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvPatientGender = (TextView) findViewById(R.id.tv_patient_gender);
        tvPatientAge = (TextView) findViewById(R.id.tv_patient_age);
        tvIllDetail = (TextView) findViewById(R.id.tv_ill_detail);
        tvAllergy = (TextView) findViewById(R.id.tv_allergy);
    }

    /**
     * @param activity
     * @param msg      就诊人详情 json，解析失败时不显示
     */
    public void setMessage(final Activity activity, String msg) {
        // Starts as null so that a parse exception leaves a value the check below can catch.
        GetVisitPatientDetail.Response patient = null;
        try {
            patient = CoreGsonUtil.json2bean(msg, GetVisitPatientDetail.Response.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers both a thrown parse error and a parser that returns null; either way the item
        // collapses with GONE and takes no space.
        if (patient == null) {
            setVisibility(View.GONE);
            return;
        }
        // Shown again on purpose, since an earlier call on this view may have hidden it.
        setVisibility(View.VISIBLE);
        tvPatientName.setText(patient.getPatientName());
        // BusinessHelper writes the gender text into the view itself instead of returning a
        // string.
        BusinessHelper.setSexStr(patient.getPatientGender(), tvPatientGender);
        // The age text from the server goes through BusinessHelper.getAge before it is shown.
        tvPatientAge.setText(BusinessHelper.getAge(patient.getAgeText()));
        tvIllDetail.setText(patient.getHealthInfo());
        String allergy = patient.getAllergy();
        // Null or empty allergy text shows "无". For example, "" gives "无", while "penicillin" is
        // shown as is.
        tvAllergy.setText(TextUtils.isEmpty(allergy) ? "无" : allergy);
    }
}
