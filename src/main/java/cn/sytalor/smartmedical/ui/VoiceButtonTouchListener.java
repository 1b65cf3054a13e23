/*
 * Press-to-talk: a press stamps the start time and starts recording, and release or cancel stops
 * it. The length is whole seconds by integer division, e.g. 1999 ms gives 1, while 999 ms gives 0
 * and is dropped. A cancelled gesture is always dropped, and a dropped recording's file is
 * deleted. A kept one is sent through the chat service; when the screen does not queue, it is also
 * written to the temporary store with the send id.
 */
package cn.sytalor.smartmedical.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.sytalor.smartmedical.protocol.bean.TemporaryDB;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.io.File;

/**
 * 按住说话：recording runs while the button is held; on release a recording of at least a second is
 * sent as a voice message (its length in seconds), a shorter one is dropped.
 */
public class VoiceButtonTouchListener implements View.OnTouchListener {
    private final ChatActivity activity;

    public VoiceButtonTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.recordStartTime = System.currentTimeMillis();
                activity.startRecording();
                activity.chatSendVoiceBtn.setText("松开 发送");
                // Returning true on the press is what makes the view deliver the matching release
                // or cancel.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.chatSendVoiceBtn.setText("按住 说话");
                // If recording never started, there is nothing to stop or send.
                if (!activity.recording) {
                    return true;
                }
                String path = activity.stopRecording();
                long seconds = (System.currentTimeMillis() - activity.recordStartTime) / 1000;
                if (seconds < 1 || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    new File(path).delete();
                    ToastUtil.show(activity, "录音时间太短");
                    return true;
                }
                File file = new File(path);
                if (activity.shouldQueue()) {
                    activity.xmppService.sendFileMessage(activity.jid, file, seconds, activity.roomName, activity.roomJid, 0, "");
                } else {
                    // Without a bound service nothing is sent, and the stored entry gets an empty
                    // send id.
                    String sendId = activity.xmppService == null ? ""
                            : activity.xmppService.sendFileMessage(activity.jid, file, seconds, activity.roomName, activity.roomJid, 1, "");
                    activity.addTempDb(new TemporaryDB(), "Voice", activity.jid, path, String.valueOf(seconds),
                            activity.roomName, activity.roomJid, sendId);
                }
                return true;
            default:
                // Other actions, such as moves, are left to the button.
                return false;
        }
    }
}
