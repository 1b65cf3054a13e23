/*
 * Chat-list view for a location message. setMessage reads descriptions and coordinates from a
 * semicolon-separated message and shows the two descriptions. It loads a static map image built
 * from the coordinates. A tap opens an external map app for directions.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.utils.OpenExternalMapAppUtils;

/**
 * 发送地图消息
 */
public class ChatItemLayout_MapMsg extends LinearLayout {
    private Context context;
    private ImageView ivMapImg;
    private TextView tvMapDescription1;
    private TextView tvMapDescription2;

    public ChatItemLayout_MapMsg(Context context) {
        super(context);
        init(context);
    }

    public ChatItemLayout_MapMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (isInEditMode())
            return;

        LayoutInflater.from(context).inflate(R.layout.widget_layout_chat_map_msg, this, true);
        ivMapImg = (ImageView) findViewById(R.id.iv_map);
        tvMapDescription1 = (TextView) findViewById(R.id.tv_map_description_1);
        tvMapDescription2 = (TextView) findViewById(R.id.tv_map_description_2);
    }

    public void setMapImage(String url) {
        // The map picture goes through the same circular avatar loader used for doctor photos.
        PhotoGlideUtil.loadCirclePatientAvatar(context, url, ivMapImg);
    }

    public void setMapDescription1(String description1) {
        tvMapDescription1.setText(description1);
    }

    public void setMapDescription2(String description2) {
        tvMapDescription2.setText(description2);
    }

    /**
     * @param activity
     * @param msg      以;分隔：第2段描述1，第3段描述2，第4段经度，第5段纬度
     */
    public void setMessage(final Activity activity, String msg) {
        // Empty text or fewer than 5 parts leaves the view and its click handler unchanged.
        if (TextUtils.isEmpty(msg))
            return;

        String splitor = ";";
        String[] msgs = msg.split(splitor);
        if (msgs.length < 5)
            return;

        final String description = msgs[0];
        final String description1 = msgs[1];
        final String description2 = msgs[2];
        final String longitude = msgs[3];// 经度
        final String latitude = msgs[4];// 纬度

        setMapDescription1(description1);
        setMapDescription2(description2);
        // 拼接生成地图的URL
        StringBuilder mapImgURL = new StringBuilder("http://restapi.amap.com/v3/staticmap?markers=");
        // Example: longitude 116.4 and latitude 39.9 give the marker "mid,0xFF0000,A:116.4,39.9",
        // followed by zoom 12 and a 200*100 size. Longitude comes before latitude here.
        mapImgURL.append("mid,0xFF0000,A")// 中号红色标记A
                .append(":").append(longitude).append(",").append(latitude).append("&zoom=12&size=200*100")
                .append("&key=YOUR_AMAP_KEY");
        setMapImage(mapImgURL.toString());

        setOnClickListener(v -> {
            // Passes empty strings for the first three arguments, then longitude, latitude,
            // description2 and the app name.
            OpenExternalMapAppUtils.openMapDirection(activity, "", "", "",
                    longitude, latitude, description2, activity.getString(R.string.app_name));
        });
    }

}
