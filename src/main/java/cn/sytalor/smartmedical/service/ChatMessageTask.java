package cn.sytalor.smartmedical.service;

/**
 * 新消息提醒 on the main thread: unless the user is in that very chat, a notification (opening the
 * chat) with the sender's name and the message, or its kind for a voice, picture or the like.
 */
public class ChatMessageTask implements Runnable {
    private final XMPPService service;
    private final String nickname;
    private final int type;
    private final String jid;
    private final String message;

    public ChatMessageTask(XMPPService service, String nickname, int type, String jid, String message) {
        this.service = service;
        this.nickname = nickname;
        this.type = type;
        this.jid = jid;
        this.message = message;
    }

    @Override
    public void run() {
        if (service.activeJids.contains(jid) && service.isAppInForeground()) {
            return;
        }
        String alias = service.resolveDisplayName(jid, null);
        String text = type == 0 || type == 6 ? message : "[" + kindOf(type) + "]";
        if (nickname != null && jid.indexOf("@conference.") != -1) {
            text = nickname + ": " + text;
        }
        service.showPendingNotification(jid, alias, text, true);
        try {
            if (service.vibrator != null) {
                service.vibrator.vibrate(200);
            }
            service.mediaPlayer.start();
        } catch (Exception e) {
            // no sound or vibration on this device
        }
    }

    static String kindOf(int type) {
        switch (type) {
            case 1:
                return "语音";
            case 2:
                return "图片";
            case 7:
                return "视频";
            default:
                return "消息";
        }
    }
}
