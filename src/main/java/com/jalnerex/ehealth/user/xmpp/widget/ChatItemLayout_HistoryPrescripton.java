/*
 * Chat-list view for a history-prescription message. setMessage splits the text into seven fields
 * and shows doctor, department and visit time, plus the Base64-decoded complaint and diagnosis,
 * each under a fixed label. It also keeps visitId and patientId for the click handler. A tap opens
 * RxDetailActivity for that visit once both ids are set.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.ui.healthRecord.RxDetailActivity;

import org.jivesoftware.smack.util.Base64Encoder;

/**
 * 历史处方消息条
 */
public class ChatItemLayout_HistoryPrescripton extends LinearLayout {
    TextView tvVisitDoctorName;
    TextView tvVisitRoom;
    TextView tvChiefComplaint;
    TextView tvDiagnose;
    TextView tvVisitTime;

    /**
     * Set only by setMessage; both stay null until a valid message is bound, which keeps the click
     * handler inactive.
     */
    private String visitId;
    private String patientId;

    public ChatItemLayout_HistoryPrescripton(Context context) {
        super(context);
        init(context);
    }

    public ChatItemLayout_HistoryPrescripton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_history_prescription, this, true);
            tvVisitDoctorName = (TextView) findViewById(R.id.tv_visit_doctor_name);
            tvVisitRoom = (TextView) findViewById(R.id.tv_visit_room);
            tvChiefComplaint = (TextView) findViewById(R.id.tv_chief_complaint);
            tvDiagnose = (TextView) findViewById(R.id.tv_diagnose);
            tvVisitTime = (TextView) findViewById(R.id.tv_visit_time);
        }

        // Registered even in edit mode, outside the inflation block. It starts the detail page
        // with visitId alone, but only when patientId is also non-null.
        setOnClickListener(v -> {
            if (visitId != null && patientId != null) {
                RxDetailActivity.startAction(context, visitId);
            }
        });
    }

    public void setDoctorName(String doctorName) {
        tvVisitDoctorName.setText(doctorName);
    }

    public void setVisitRoom(String visitRoom) {
        tvVisitRoom.setText(visitRoom);
    }

    public void setVisitTime(String visitTime) {
        tvVisitTime.setText(visitTime);
    }

    public void setChiefComplaint(String chiefComplaint) {
        tvChiefComplaint.setText(chiefComplaint);
    }

    public void setDiagnose(String diagnose) {
        tvDiagnose.setText(diagnose);
    }

    /**
     * 历史处方消息：医生姓名;医生科室;接诊时间;visitId;patientId;病人主诉(Base64);诊断(Base64)
     */
    public void setMessage(String msg) {
        // Empty text or fewer than 7 parts returns without touching the views, so any earlier
        // content and ids stay in place.
        if (TextUtils.isEmpty(msg))
            return;

        String splitor = ";";
        String[] msgs = msg.split(splitor);
        if (msgs.length < 7)
            return;

        setDoctorName("接诊医生：" + msgs[0]);
        setVisitRoom("科室：" + msgs[1]);
        setVisitTime("接诊时间：" + msgs[2]);
        visitId = msgs[3];
        patientId = msgs[4];
        // Fields 5 and 6 are Base64 text and are decoded before the label is prepended.
        setChiefComplaint("主诉：" + Base64Encoder.getInstance().decode(msgs[5]));
        setDiagnose("诊断：" + Base64Encoder.getInstance().decode(msgs[6]));
    }

}
