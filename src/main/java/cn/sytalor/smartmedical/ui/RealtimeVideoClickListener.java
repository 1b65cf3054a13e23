package cn.sytalor.smartmedical.ui;

import com.ralmenix.iit.base.PhoneCall;

/**
 * 实时视频：a video call to the chat's contact through the talkback engine.
 */
public class RealtimeVideoClickListener extends RealtimeVoiceClickListener {

    public RealtimeVideoClickListener(ChatActivity activity) {
        super(activity);
    }

    @Override
    PhoneCall.TalkBackType callType() {
        return PhoneCall.TalkBackType.VIDEO_TALK;
    }
}
