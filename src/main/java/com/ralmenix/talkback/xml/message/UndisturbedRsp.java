/*
 * Response of type MSG_UNDISTURBED_RSP with no body; both body hooks are empty, so this subclass
 * adds no elements of its own.
 */
package com.ralmenix.talkback.xml.message;

import android.sax.RootElement;

import com.ralmenix.talkback.xml.common.AbstractRsp;

import org.xmlpull.v1.XmlSerializer;

public class UndisturbedRsp extends AbstractRsp {

	public UndisturbedRsp() {
		this.msgType = "MSG_UNDISTURBED_RSP";
	}

	@Override
	protected void parseBody(RootElement root) {
	}

	@Override
	protected void constructBody(XmlSerializer serializer) {
	}
	
}
