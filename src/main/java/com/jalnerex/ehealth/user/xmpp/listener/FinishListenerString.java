/*
 * Callback that receives the finished AsyncDownloadTaskString, a string message and the Logs entry
 * that goes with it.
 */
package com.jalnerex.ehealth.user.xmpp.listener;

import com.jalnerex.ehealth.user.xmpp.db.entitys.Logs;
import com.jalnerex.ehealth.user.xmpp.messageHandle.AsyncDownloadTaskString;

public interface FinishListenerString {
	void onFinish(AsyncDownloadTaskString downloadTask, String message, Logs logs);
}
