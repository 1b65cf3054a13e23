/*
 * Chat-list view that renders a doctor card from a semicolon-separated message and opens the
 * doctor detail page when tapped. The constructors inflate the layout and cache its views.
 * setMessage then parses the text and hides the view for short or non-display messages. Otherwise
 * it fills the avatar, name, hospital and department.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.ui.doctorService.DepartmentDoctorDetailActivity;

import org.jivesoftware.smack.util.Base64Encoder;

/**
 * 医生名片
 */
public class ChatItemDoctorInfoLayout extends RelativeLayout {
    private ImageView ivDoctorAvatar;
    private TextView tvDoctorName;
    private TextView tvDoctorOtherInfo;
    private TextView tvHospital;

    public ChatItemDoctorInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatItemDoctorInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode())
            return;

        LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_doctor_info, this, true);
        ivDoctorAvatar = (ImageView) findViewById(R.id.ivDoctorAvatar);
        tvDoctorName = (TextView) findViewById(cn.sytalor.smartmedical.R.id.tvDoctorName);
        tvDoctorOtherInfo = (TextView) findViewById(R.id.tvDoctorOtherInfo);
        tvHospital = (TextView) findViewById(R.id.tvHospital);
    }

    /**
     * @param activity
     * @param msg      以;分隔的名片字段，不足10段时不显示
     */
    public void setMessage(final Activity activity, String msg) {
        // String.split drops trailing empty fields, so a message whose last fields are empty
        // yields fewer than 10 parts and is hidden here as well.
        String[] msgArray = msg.split(";");
        if (msgArray.length < 10) {
            setVisibility(View.GONE);
            return;
        }

        final String securityId = msgArray[2];// 医生id
        String iconUrl = msgArray[4];// 头像
        String nickName = msgArray[5];// 昵称
        String hos = msgArray[6];// 医院
        String depart = msgArray[7];// 科室
        String hosDepart = msgArray[8];// 医院 + 科室
        String isDisplay = msgArray[9];// 是否显示

        if (!"1".equals(isDisplay)) {
            setVisibility(View.GONE);
            return;
        }

        // The avatar field is Base64 text and is decoded to the image address before loading.
        PhotoGlideUtil.loadCirclePatientAvatar(activity, Base64Encoder.getInstance().decode(iconUrl), ivDoctorAvatar);
        tvDoctorName.setText(nickName);

        // Department line: hosDepart alone when depart is empty. Otherwise depart "A" with
        // hosDepart "B" gives "B / A", and an empty hosDepart leaves just "A".
        if (TextUtils.isEmpty(depart)) {
            depart = hosDepart;
        } else if (!TextUtils.isEmpty(hosDepart)) {
            depart = hosDepart + " / " + depart;
        }

        tvHospital.setText(hos);
        tvDoctorOtherInfo.setText(depart);

        // The tap target is the doctor id from field 2, captured when this message is bound.
        setOnClickListener(v -> {
            DepartmentDoctorDetailActivity.toDetail(activity, securityId);
        });
    }
}
