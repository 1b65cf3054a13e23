/*
 * Shows a screen with a photo, the current time, a phone entry and a picture entry under a fixed
 * title. onCreate sets the layout, initViewIds binds the four views, initView sets the title, and
 * initListener stamps the time and wires the taps. initListener reads the bound fields, so it
 * depends on initViewIds having run first.
 */
package com.jalnerex.ehealth.user.ui.healthManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ArtGuidanceActivity extends BaseActivity {
    ImageView imgMeHead;
    TextView tvTime;
    TextView tvArtPhone;
    TextView tvArtPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_guidance);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        imgMeHead = (ImageView) this.findViewById(R.id.iv_art_head_photo);
        tvTime = (TextView) this.findViewById(R.id.tv_art_time);
        tvArtPhone = (TextView) this.findViewById(R.id.tv_art_phone);
        tvArtPicture = (TextView) this.findViewById(R.id.tv_art_picture);
    }

    @Override
    protected void initView() {
        setTitle("人工导诊");
    }

    @Override
    protected void initListener() {
        // The pattern gives month and day plus 24-hour time, so 3 March at 14:05 shows as 03月03日
        // 14:05. The time is read once, when the listeners are set, and the label does not tick
        // afterwards.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        tvTime.setText(sdf.format(Calendar.getInstance().getTime()));
        // Intent.ACTION_DIAL opens the dialer with the number filled in, and it needs no
        // runtime permission.
        tvArtPhone.setOnClickListener(view ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000")))
        );
        tvArtPicture.setOnClickListener(view -> {

        });
    }
}
