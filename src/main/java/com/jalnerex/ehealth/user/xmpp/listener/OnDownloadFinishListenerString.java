/*
 * Stores a history-log attachment as a chat row once AsyncDownloadTaskString has downloaded it.
 * The stored body is "absolutePath;msg", and the type and time are parsed from the log's string
 * fields. The direction comes from comparing the log's sender with the current account's JID. When
 * this account sent it, the peer is the toJid with direction 1; otherwise the peer is the fromJid
 * with direction 0.
 */
package com.jalnerex.ehealth.user.xmpp.listener;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.xmpp.db.ChatDBUpdate;
import com.jalnerex.ehealth.user.xmpp.db.entitys.Logs;
import com.jalnerex.ehealth.user.xmpp.messageHandle.AsyncDownloadTaskString;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 下载文件完成的回调
 *
 * @类名: OnDownloadFinishListenerString
 */
public class OnDownloadFinishListenerString implements FinishListenerString {
    private XMPPService mService;
    private XMPPConnection mXMPPConnection;
    ChatDBUpdate chatDBUpdate;

    public OnDownloadFinishListenerString(XMPPService mService, XMPPConnection mXMPPConnection) {
        this.mService = mService;
        this.mXMPPConnection = mXMPPConnection;
        newChatDBUpdate();
    }

    public void newChatDBUpdate() {
        chatDBUpdate = new ChatDBUpdate(mService, mXMPPConnection);
    }

    @Override
    public void onFinish(AsyncDownloadTaskString downloadTask, String msg, Logs mylogs) {
        if (chatDBUpdate == null) {
            newChatDBUpdate();
        }
        String message = downloadTask.getFile().getAbsolutePath() + ";" + msg;
        // parseInt and parseLong throw NumberFormatException for a non-numeric type or time, and
        // nothing here catches it.
        int type = Integer.parseInt(mylogs.getType());
        long mewTime = Long.parseLong(mylogs.getMsgTime());
        // The account JID is the XMPP_ACCOUNT preference plus a fixed domain suffix, and an exact
        // string match picks the direction.
        String userId = SharedPreferenceUtil.getString("XMPP_ACCOUNT", "") + "@cluster.openfire";
        if (userId.equals(mylogs.getFromJid())) {
            chatDBUpdate.addChatMessageToDB(type, 1, mylogs.getToJid(), message, 2, mewTime, mylogs.getMsgId(), null, null, mylogs.getServiceLogId(), mylogs.getServiceType());
        } else {
            chatDBUpdate.addChatMessageToDB(type, 0, mylogs.getFromJid(), message, 2, mewTime, mylogs.getMsgId(), null, null, mylogs.getServiceLogId(), mylogs.getServiceType());
        }
    }
}
