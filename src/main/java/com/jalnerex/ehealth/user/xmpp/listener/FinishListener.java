/*
 * Callback that receives the finished AsyncDownloadTask together with the Message it was handling.
 */
package com.jalnerex.ehealth.user.xmpp.listener;

import com.jalnerex.ehealth.user.xmpp.messageHandle.AsyncDownloadTask;

import org.jivesoftware.smack.packet.Message;

public interface FinishListener {
	void onFinish(AsyncDownloadTask downloadTask, Message message);
}
