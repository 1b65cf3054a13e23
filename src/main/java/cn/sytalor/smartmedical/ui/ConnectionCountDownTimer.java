/*
 * Resends chat messages that were kept while offline. The chat activity fills temporaryDbs and
 * starts this timer. Each tick checks the XMPP service, and the first tick that finds it connected
 * resends every kept record by its send type, then empties the list and stops. If the time runs
 * out first, the list is emptied with nothing sent. Both ends reset the activity's sendTimerCount.
 */
package cn.sytalor.smartmedical.ui;

import android.os.CountDownTimer;

import cn.sytalor.smartmedical.protocol.bean.TemporaryDB;

import java.io.File;

/**
 * 断线时发出的消息：for a minute after a send without a connection, each second checks the
 * connection; once it is back, every message kept meanwhile is sent again (replacing its failed
 * record). When the minute ends they stay failed.
 */
public class ConnectionCountDownTimer extends CountDownTimer {
    private final ChatActivity activity;

    public ConnectionCountDownTimer(ChatActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // No service yet or no connection: wait for the next tick and keep the records.
        if (activity.xmppService == null || !activity.xmppService.isConnected()) {
            return;
        }
        for (TemporaryDB t : activity.temporaryDbs) {
            String type = t.getSendType();
            if ("Text".equals(type)) {
                // Each resend passes the record's own dbId, so the message is tied to the record
                // already stored rather than a new one.
                activity.xmppService.sendTextMessage(t.getUserId(), t.getData(), t.getRoomName(), t.getRoomJid(), 2, t.getDbId());
            } else if ("Case".equals(type)) {
                activity.xmppService.sendCaseMessage(t.getUserId(), t.getData(), t.getRoomName(), t.getRoomJid(), 2, t.getDbId());
            } else if ("Picture".equals(type)) {
                // For Picture, Video and Voice the data is a file path; Video and Voice also parse
                // a length from getDataLtngth, which must hold a number or parsing throws.
                activity.xmppService.sendImageMessage(t.getUserId(), new File(t.getData()), t.getRoomName(), t.getRoomJid(), 2, t.getDbId());
            } else if ("Video".equals(type)) {
                activity.xmppService.sendVideoMessage(t.getUserId(), new File(t.getData()), Long.parseLong(t.getDataLtngth()),
                        t.getRoomName(), t.getRoomJid(), 2, t.getDbId());
            } else if ("Voice".equals(type)) {
                activity.xmppService.sendFileMessage(t.getUserId(), new File(t.getData()), Long.parseLong(t.getDataLtngth()),
                        t.getRoomName(), t.getRoomJid(), 2, t.getDbId());
            }
        }
        // Emptied only after the loop, so no record is dropped before it has been sent.
        activity.temporaryDbs.clear();
        activity.sendTimerCount = 0;
        // Stopping here means onFinish does not run, so the records are not cleared a second time
        // and no later tick sends them again.
        cancel();
    }

    @Override
    public void onFinish() {
        // Time ran out still offline: the kept records are dropped unsent.
        activity.temporaryDbs.clear();
        activity.sendTimerCount = 0;
    }
}
