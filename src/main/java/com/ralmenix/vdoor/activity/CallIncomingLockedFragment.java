/*
 * Shows the incoming-call screen for a locked device. It holds a timed screen wake lock and plays
 * a ringtone chosen by whether the caller number is a door number. It shows either the audio or
 * the video glow pad, depending on the "type" argument. Grabbing the pad hides and stops the hint
 * animation, and releasing it brings the animation back. Triggering a target rejects or answers
 * the call named by the "handle" argument through SipCallFactory. onDestroy stops the ringtone and
 * releases the wake lock.
 */
package com.ralmenix.vdoor.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.call.SipCallFactory;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.manager.MediaManager;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoor.util.VdTools;
import com.ralmenix.vdoor.widget.call.GlowPadView;

@Deprecated
public class CallIncomingLockedFragment extends Fragment implements GlowPadView.OnTriggerListener {

    private View mView;
    /**
     * Call handle read from the "handle" argument, -1 when that key is absent; it is what reject
     * and the two answer calls act on.
     */
    private int mHandle;
    private String mCallNum;

    private TextView tvCallType;
    private TextView tvCallName;
    private GlowPadView mGlowPadVideoView;
    private GlowPadView mGlowPadAudioView;

    private ImageView animationImage;
    /**
     * Chosen in initView to match whichever glow pad is visible, then stopped and restarted by the
     * grab and release callbacks.
     */
    private AnimationDrawable animation;

    /**
     * Created and acquired in onCreate; released and set to null in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) AppAvKit.client().getSystemService(Context.POWER_SERVICE);
        // While held, the screen stays at full brightness; ON_AFTER_RELEASE pokes the user
        // activity timer on release so the screen stays on a little longer afterwards.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                AppAvKit.client().getPackageName() + "VdoorServiceX");
        if (mWakeLock != null) {
            // The 15000 ms timeout releases the lock by itself after 15 seconds, even if onDestroy
            // never runs.
            mWakeLock.acquire(15000);
            VdLog.i("acquire new wakelock!");
        } else {
            VdLog.i("acquire wakelock error!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_call_incoming_locked, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment must be created with arguments, since getArguments() is dereferenced
        // directly here and in initView.
        mHandle = getArguments().getInt("handle", -1);
        mCallNum = getArguments().getString("callNum");

        initView();
        // Only the ringtone choice depends on the number; MediaManager is stopped again in
        // onDestroy.
        if (VdTools.isDoorNum(mCallNum)) {
            MediaManager.getInstance().play(VdConstants.RINGTONE_DOOR);
        } else {
            MediaManager.getInstance().play(VdConstants.RINGTONE_CALL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaManager.getInstance().stop();
        if(mWakeLock!=null) {
            // the timed lock may already have been released by its timeout
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            VdLog.i("release wakelock!");
            // Nulling the field makes a repeated onDestroy skip the release.
            mWakeLock = null;
        }
    }

    private void initView() {
        tvCallType = (TextView) mView.findViewById(R.id.tv_call_type);
        tvCallName = (TextView) mView.findViewById(R.id.tv_call_name);
        mGlowPadVideoView = (GlowPadView) mView.findViewById(R.id.glow_pad_view_video);
        mGlowPadAudioView = (GlowPadView) mView.findViewById(R.id.glow_pad_view_audio);

        mGlowPadVideoView.setOnTriggerListener(this);
        mGlowPadAudioView.setOnTriggerListener(this);
        mGlowPadVideoView.setShowTargetsOnIdle(true);
        mGlowPadAudioView.setShowTargetsOnIdle(true);

        tvCallType.setText("电话来电");
        // Only type 1 shows the audio pad; any other value, including a missing key (-1), shows
        // the video pad.
        if (getArguments().getInt("type", -1) == 1) {
            mGlowPadVideoView.setVisibility(View.GONE);
            mGlowPadAudioView.setVisibility(View.VISIBLE);
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.lockscreen_audio_animation);
        } else {
            mGlowPadVideoView.setVisibility(View.VISIBLE);
            mGlowPadAudioView.setVisibility(View.GONE);
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.lockscreen_animation);
        }
        animationImage = (ImageView) mView.findViewById(R.id.animation);

        // animation pictures
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            animationImage.setBackground(animation);
        }
        animation.start();

    }

    @Override
    public void onGrabbed(View v, int handle) {
        VdLog.i("grabbed");
        animationImage.setVisibility(View.GONE);
        animation.stop();
    }

    @Override
    public void onReleased(View v, int handle) {
        VdLog.i("onReleased");
        animationImage.setVisibility(View.VISIBLE);
        animation.start();
    }

    @Override
    public void onTrigger(View v, int target) {
        VdLog.i("onTrigger");
        // The target index is mapped to a drawable resource id, and that id picks the action. An
        // id matching none of the three drawables does nothing. Only reject finishes the activity;
        // the answer branches leave it open.
        final int resId = mGlowPadVideoView.getResourceIdForTarget(target);
        if (resId == R.drawable.lockscreen_reject) {
            VdLog.i("reject");
            SipCallFactory.getInstance().reject(mHandle);
            getActivity().finish();
        } else if (resId == R.drawable.lockscreen_video_accept) {
            VdLog.i("video accept");
            SipCallFactory.getInstance().answerVideo(mHandle);
        } else if (resId == R.drawable.lockscreen_voice_accept) {
            VdLog.i("voice accept");
            SipCallFactory.getInstance().answerAudio(mHandle);
        }
    }

    @Override
    public void onGrabbedStateChange(View v, int handle) {
        VdLog.i("onGrabbedStateChange");

    }

    @Override
    public void onFinishFinalAnimation() {
        VdLog.i("onFinishFinalAnimation");
    }

}
