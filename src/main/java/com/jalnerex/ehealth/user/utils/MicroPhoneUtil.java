/*
 * Turns the recorder's current peak amplitude into one of six microphone level images and
 * reschedules the caller's runnable on its handler, forming a polling loop every SPACE
 * milliseconds. The loop ends when the recorder or image view is null or the view is not visible,
 * because those cases return before posting again.
 */
package com.jalnerex.ehealth.user.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jalnerex.ehealth.user.R;

public class MicroPhoneUtil {
    private static int BASE = 600;
    private static int SPACE = 100;// 间隔取样时间

    public static void updateStatus(MediaRecorder recorder, ImageView microphone, Handler handler, Runnable updateStatusRunnable) {

        if (recorder == null || microphone == null || microphone.getVisibility() != View.VISIBLE) {
            return;
        }

        int db = 0;// 分贝
        // Integer division by BASE makes ratio 0 or 1 for amplitudes below 1200, which leaves db
        // at 0. An amplitude of 12000 gives ratio 20, so db is 20·log10(20) ≈ 26, and 26/6 = 4
        // selects level image 4.
        int ratio = recorder.getMaxAmplitude() / BASE;
        if (ratio > 1) {
            db = (int) (20 * Math.log10(ratio));
        }
        Log.i("分贝值：", db + "     " + Math.log10(ratio));

        switch (db / 6) {
            case 0:
                microphone.setImageResource(R.drawable.chat_microphone_0);
                break;
            case 1:
                microphone.setImageResource(R.drawable.chat_microphone_1);
                break;
            case 2:
                microphone.setImageResource(R.drawable.chat_microphone_2);
                break;
            case 3:
                microphone.setImageResource(R.drawable.chat_microphone_3);
                break;
            case 4:
                microphone.setImageResource(R.drawable.chat_microphone_4);
                break;
            case 5:
                microphone.setImageResource(R.drawable.chat_microphone_5);
                break;
            default:
                microphone.setImageResource(R.drawable.chat_microphone_0);
                break;
        }

        handler.postDelayed(updateStatusRunnable, SPACE);
    }
}
