/*
 * Runs the in-call screen of an audio call. It reads the handle, number, name and SipMediaInfo
 * from the arguments and inflates the button layout that fits the caller. It then starts a
 * WebrtcEngine with parameters copied from the media info and restores the saved speaker mode.
 * Clicks go to SipCallFactory for open-door and hang-up, or switch between speaker and earpiece.
 * onDestroy stops the engine and the talk timer, and onIceConnected posts a feed setting to the UI
 * thread.
 */
package com.ralmenix.vdoor.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralmenix.codec.MediaParameter;
import com.ralmenix.codec.WebrtcEngine;
import com.ralmenix.codec.WebrtcListener;
import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.call.SipCallFactory;
import com.ralmenix.vdoor.call.obj.VoiceMode;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoor.util.VdPrefUtil;
import com.ralmenix.vdoor.util.VdTools;
import com.ralmenix.vdoortr.managers.PublicManager;
import com.seldeto.hlsip.bean.SipMediaInfo;

@Deprecated
public class CallingAudioFragment extends Fragment implements View.OnClickListener, WebrtcListener {

    private View mView;
    private String mCallNum;
    private String mCallName;
    private String mUpdateCallName;
    private int mHandle;

    /**
     * Media info from the "mediaInfo" argument; createMediaParameter copies its audio, video and
     * DTMF fields into the engine parameters.
     */
    private SipMediaInfo mMediaInfo;
    private WebrtcEngine mWebrtcEngine;

    /**
     * The hands-free and earphone buttons are shown one at a time, and the visible one switches to
     * the other mode.
     */
    TextView tvHandsfreeBtn, tvEarphoneBtn, tvRejectBtn;
    TextView tvOpenDoorBtn;
    TextView tvCallName;
    Chronometer chTalkTime;

    ViewStub vsDoorTalkingHandleLayout, vsTalkingHandleLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_calling_voice, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getInt without a default returns 0 for a missing key, so a missing handle still passes
        // the -1 check below.
        mHandle = getArguments().getInt("handle");
        mCallNum = getArguments().getString("callNum");
        mCallName = getArguments().getString("callName");
        mMediaInfo = (SipMediaInfo) getArguments().getSerializable("mediaInfo");

        initView();

        // Without a handle or media info, no engine is started; only a toast is shown while the
        // timer keeps running.
        if (mHandle != -1 && mMediaInfo != null) {
            initWebrtcEngine();
        } else {
            Toast.makeText(getActivity(), "参数传递错误", Toast.LENGTH_SHORT).show();
        }

        // 恢复上次选择的音频播放模式
        if (VdPrefUtil.getInt(VdConstants.AUDIO_TALKING_MODE, VoiceMode.EAR_PHONE.getMode())
                == VoiceMode.HANDS_FREE.getMode()) {
            // When hands-free was saved, the earphone button is shown so the user can switch back.
            // With nothing saved, the default EAR_PHONE mode applies and the speaker is turned
            // off.
            tvEarphoneBtn.setVisibility(View.VISIBLE);
            tvHandsfreeBtn.setVisibility(View.GONE);
            VdTools.setSpeaker(getActivity(), true);
        } else {
            tvEarphoneBtn.setVisibility(View.GONE);
            tvHandsfreeBtn.setVisibility(View.VISIBLE);
            VdTools.setSpeaker(getActivity(), false);
        }

    }

    private void initView() {
        vsTalkingHandleLayout = (ViewStub) mView.findViewById(R.id.vs_talking_handle_layout);
        vsDoorTalkingHandleLayout = (ViewStub) mView.findViewById(R.id.vs_door_talking_handle_layout);

        // The door layout, with its extra tv_open_door button, is used only for door numbers that
        // isPmnNum rejects. Only one of the two stubs is ever inflated, and both layouts supply
        // tv_hands_free and tv_earphone.
        if (VdTools.isDoorNum(mCallNum) && !PublicManager.getManager().isPmnNum(mCallNum)) {
            vsDoorTalkingHandleLayout.inflate();
            tvOpenDoorBtn = (TextView) mView.findViewById(R.id.tv_open_door);
            tvHandsfreeBtn = (TextView) mView.findViewById(R.id.tv_hands_free);
            tvEarphoneBtn = (TextView) mView.findViewById(R.id.tv_earphone);

            tvOpenDoorBtn.setOnClickListener(this);
            tvHandsfreeBtn.setOnClickListener(this);
            tvEarphoneBtn.setOnClickListener(this);
        } else {
            vsTalkingHandleLayout.inflate();
            tvHandsfreeBtn = (TextView) mView.findViewById(R.id.tv_hands_free);
            tvEarphoneBtn = (TextView) mView.findViewById(R.id.tv_earphone);

            tvHandsfreeBtn.setOnClickListener(this);
            tvEarphoneBtn.setOnClickListener(this);
        }

        tvRejectBtn = (TextView) mView.findViewById(R.id.tv_hang_up);
        tvRejectBtn.setOnClickListener(this);

        tvCallName = (TextView) mView.findViewById(R.id.tv_call_name);
        // The name comes from mUpdateCallName first, then from the "callName" argument, and
        // otherwise from the name looked up by code with its newlines removed.
        if (!TextUtils.isEmpty(mUpdateCallName)) {
            tvCallName.setText(mUpdateCallName);
        } else if (!TextUtils.isEmpty(mCallName)) {
            tvCallName.setText(mCallName);
        } else {
            tvCallName.setText(PublicManager.getManager().getNameByCode(mCallNum).replace("\n", ""));
        }

        chTalkTime = (Chronometer) mView.findViewById(R.id.ch_talk_time);
        // The base is set to now, so the timer counts from 00:00 when the view is built.
        chTalkTime.setBase(SystemClock.elapsedRealtime());
        chTalkTime.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebrtcEngine != null) {
            mWebrtcEngine.stopEngine();
            mWebrtcEngine = null;
        }
        // chTalkTime is assigned in initView, which runs during onViewCreated.
        chTalkTime.stop();
    }

    private void initWebrtcEngine() {
        // Passing this as the listener routes the engine's onIceConnected and onDtmf callbacks to
        // this fragment.
        mWebrtcEngine = new WebrtcEngine(getActivity(), this);
        mWebrtcEngine.startEngine(createMediaParameter());
    }

    private MediaParameter createMediaParameter() {
        // The video fields are filled from the media info as well, even on this audio-only screen.
        MediaParameter mediaParameter = new MediaParameter();
        // 音频编码类型
        mediaParameter.audio_payload = mMediaInfo.audiopayload;
        // 音频编码模式 收或发
        mediaParameter.audio_direct = VdTools.getMediaDirect("audio", mMediaInfo.audiodir);
        // 本地接受端口
        mediaParameter.audio_local_port = mMediaInfo.audiolocalport;
        //音频远端服务器IP
        mediaParameter.audio_remote_ip = mMediaInfo.audioremIP;
        //音频远端服务器端口
        mediaParameter.audio_remote_port = mMediaInfo.audioremport;
        //视频编码类型
        mediaParameter.video_payload = mMediaInfo.videopayload;
        //视频编码模式 收或发
        mediaParameter.video_direct = VdTools.getMediaDirect("video", mMediaInfo.videodir);
        //视频宽度
        mediaParameter.video_width = mMediaInfo.vwidth;
        //视频高度
        mediaParameter.video_height = mMediaInfo.vheight;
        //视频帧率
        mediaParameter.video_frameRate = mMediaInfo.framerate;
        //视频码流
        mediaParameter.video_bitRate = mMediaInfo.bitrate;
        //本地视频服务器端口
        mediaParameter.video_local_port = mMediaInfo.videolocalport;
        //视频远端服务器IP
        mediaParameter.video_remote_ip = mMediaInfo.videoremip;
        //视频远端服务器端口
        mediaParameter.video_remote_port = mMediaInfo.videoremport;
        //视频带宽
        mediaParameter.band_width = mMediaInfo.bandwidth;

        mediaParameter.dtmf_inband = mMediaInfo.dtmfmode;
        // The DTMF payload is fixed at 126 rather than taken from mMediaInfo.
        mediaParameter.dtmf_payload = 126;

        return mediaParameter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_door) {
            VdLog.i("pressed initSipLib door...");
            SipCallFactory.getInstance().openDoor(mCallNum,"0","2","1");
        } else if (v.getId() == R.id.tv_hands_free) {
            VdLog.i("pressed hands-free...");
            tvEarphoneBtn.setVisibility(View.VISIBLE);
            tvHandsfreeBtn.setVisibility(View.GONE);
            VdTools.setSpeaker(getActivity(), true);
        } else if (v.getId() == R.id.tv_earphone) {
            VdLog.i("pressed earphone...");
            tvEarphoneBtn.setVisibility(View.GONE);
            tvHandsfreeBtn.setVisibility(View.VISIBLE);
            VdTools.setSpeaker(getActivity(), false);
        } else if (v.getId() == R.id.tv_hang_up) {
            VdLog.i("pressed hang up...");
            // The hang-up goes through SipCallFactory with the same handle that was answered, and
            // then the host activity is closed.
            SipCallFactory.getInstance().hangUp(mHandle);
            getActivity().finish();
        }
    }

    @Override
    public void onIceConnected() {
        // Posted to the UI thread. Ignored if the fragment is no longer attached or the engine
        // has already been released when this callback arrives.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebrtcEngine != null) {
                    mWebrtcEngine.setSwappedFeeds(false);
                }
            }
        });
    }

    /**
     * DTMF events from the engine are ignored.
     */
    @Override
    public void onDtmf(String s) {

    }
}
