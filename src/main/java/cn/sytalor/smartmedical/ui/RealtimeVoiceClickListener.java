/*
 * Starts a voice call to the chat's contact through BaseEngine. Subclasses such as the video
 * listener change only the call type.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.base.PhoneCall;

/**
 * 实时语音：calls the chat's contact (his account) through the talkback engine.
 */
public class RealtimeVoiceClickListener implements View.OnClickListener {
    final ChatActivity activity;

    public RealtimeVoiceClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The account is the part of jid before the first "@", or the whole jid if it has none.
        BaseEngine.triggerCall(activity.jid.split("@")[0], callType(), "CLOUD");
    }

    /**
     * A package-private hook that RealtimeVideoClickListener overrides to return VIDEO_TALK.
     */
    PhoneCall.TalkBackType callType() {
        return PhoneCall.TalkBackType.VOICE_TALK;
    }
}
