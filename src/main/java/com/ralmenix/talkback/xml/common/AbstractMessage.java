/*
 * Base for XML messages whose MESSAGE root carries a Version attribute and a HEADER element with
 * MsgType and MsgSeq. Subclasses supply the body through constructBody when writing and through
 * parseBody when reading.
 */
package com.ralmenix.talkback.xml.common;

import android.sax.RootElement;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;
import org.zoolu.tools.Assert;

public abstract class AbstractMessage {
	public static final String CHARSET = "UTF-8";
	public static final String NS = "";

	public static final String MESSAGE = "MESSAGE";
	public static final String INFO = "INFO";
	public static final String HEADER = "HEADER";
	public static final String VERSION = "Version";
	public static final String MSGTYPE = "MsgType";
	public static final String MSGSEQ = "MsgSeq";
	public static final String PARAMETER_ILLEGAL = "参数错误：";

	protected String msgType = "UNDEFIND";
	/**
	 * A zero sequence is replaced by SeqGenerator.next() when a request is serialized.
	 */
	protected long msgSeq = 0;
	protected String version = "1.0";

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public long getMsgSeq() {
		return msgSeq;
	}

	public void setMsgSeq(long msgSeq) {
		this.msgSeq = msgSeq;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	protected abstract void constructBody(XmlSerializer serializer)
			throws IOException;

	/**
	 * Called by fromXml before parsing, so it must attach listeners to root rather than read
	 * values.
	 */
	protected abstract void parseBody(RootElement root);

	/**
	 * 检查String格式是否合法
	 */
	protected void vailidString(String str, String key) {
		// The check message joins PARAMETER_ILLEGAL with the field name, e.g. "参数错误：Version".
		Assert.hasText(str, PARAMETER_ILLEGAL + key);
	}

	/**
	 * 检查Long格式是否合法
	 */
	protected void vailidLong(long str, String key) {
		// The condition is evaluated on the given value, with key naming it in the message.
		Assert.isTrue(str >= 0, PARAMETER_ILLEGAL + key);
	}
}
