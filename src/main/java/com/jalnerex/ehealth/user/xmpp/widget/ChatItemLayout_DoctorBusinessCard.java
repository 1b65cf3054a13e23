/*
 * Chat-list view for a doctor business card. setMessage parses a semicolon-separated message of at
 * least 10 fields and fills the avatar, name, hospital and department through the public setters.
 * It also makes a tap open the doctor detail page. The setters can be called directly too, once
 * init has inflated the layout and cached the views.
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
public class ChatItemLayout_DoctorBusinessCard extends RelativeLayout {
    private Context context;
    private ImageView mImage;
    private TextView tvDoctorName;
    private TextView tvDoctorRoom;
    private TextView tvHospital;

    public ChatItemLayout_DoctorBusinessCard(Context context) {
        super(context);
        init(context);
    }

    public ChatItemLayout_DoctorBusinessCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (isInEditMode())
            return;

        LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_doctor_business_card, this, true);
        mImage = (ImageView) findViewById(R.id.iv_doctor_info_avatar);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_info_name);
        tvDoctorRoom = (TextView) findViewById(R.id.tv_doctor_info_room);
        tvHospital = (TextView) findViewById(R.id.tv_doctor_info_hospital);
    }

    public void setAvatar(String url) {
        PhotoGlideUtil.loadCirclePatientAvatar(context, url,
                mImage);
    }

    public void setDoctorName(String doctorName) {
        tvDoctorName.setText(doctorName);
    }

    public void setRoom(String room) {
        tvDoctorRoom.setText(room);
    }

    public void setHospital(String hospital) {
        tvHospital.setText(hospital);
    }

    /**
     * @param activity
     * @param msg      以;分隔的名片字段，不足10段时不显示
     */
    public void setMessage(final Activity activity, String msg) {
        // Starts visible so that a view hidden by an earlier short or non-display message shows
        // again when bound to a new one.
        ChatItemLayout_DoctorBusinessCard.this.setVisibility(VISIBLE);
        final String splitter = ";";
        String[] msgs = msg.split(splitter);
        // Fewer than 10 parts hides the card, including when split has dropped empty trailing
        // fields.
        if (msgs == null || msgs.length < 10) {
            ChatItemLayout_DoctorBusinessCard.this.setVisibility(GONE);
            return;
        }

        final String securityId = msgs[2];// 医生id
        String iconUrl = msgs[4];// 头像
        String nickName = msgs[5];// 昵称
        String hos = msgs[6];// 医院
        String depart = msgs[7];// 科室
        String hosDepart = msgs[8];// 医院 + 科室
        String isDisplay = msgs[9];// 是否显示

        if (!"1".equals(isDisplay)) {
            ChatItemLayout_DoctorBusinessCard.this.setVisibility(GONE);
            return;
        }

        // The avatar field is decoded from Base64 before it is handed to the image loader.
        setAvatar(Base64Encoder.getInstance().decode(iconUrl));
        setDoctorName(nickName);
        setHospital(hos);
        // Department text: hosDepart alone when depart is empty. Otherwise depart "A" with
        // hosDepart "B" becomes "A|B", which is the reverse order and a different separator from
        // ChatItemDoctorInfoLayout.
        if (TextUtils.isEmpty(depart)) {
            setRoom(hosDepart);
        } else {
            if (!TextUtils.isEmpty(hosDepart)) {
                depart = depart + "|" + hosDepart;
            }
            setRoom(depart);
        }

        // The listener captures securityId from this message, so binding the view again replaces
        // it.
        ChatItemLayout_DoctorBusinessCard.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartmentDoctorDetailActivity.toDetail(activity, securityId);
            }
        });
    }

}
