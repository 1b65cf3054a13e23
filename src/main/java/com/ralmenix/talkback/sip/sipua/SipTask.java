/*
 * Runnable that passes one received message to its provider's processReceivedMessage on a
 * SipExcutor pool thread.
 */
package com.ralmenix.talkback.sip.sipua;

import org.zoolu.sip.message.Message;
import org.zoolu.sip.provider.SipProvider;

class SipTask implements Runnable{
	final SipExcutor excutor;
	private Message message;
	private SipProvider sipProvider;
	
	public SipTask(SipExcutor excutor, Message message, SipProvider provider){
		this.excutor = excutor;
		this.message = message;
		this.sipProvider = provider;
	}

	@Override
	public void run() {
		this.sipProvider.processReceivedMessage(this.message);
	}
}
