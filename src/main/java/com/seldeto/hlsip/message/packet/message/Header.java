/*
 * Builds the HEADER element of a message as a single self-closing tag with MsgType and MsgSeq
 * attributes. The type attribute is assembled from a fixed prefix, the upper-cased message type
 * and a suffix. The sequence defaults to a fresh id from HeadIdUtils and can be replaced later
 * through the setter.
 */
package com.seldeto.hlsip.message.packet.message;

import com.seldeto.hlsip.message.packet.Element;
import com.seldeto.hlsip.message.utils.HeadIdUtils;
import com.seldeto.hlsip.message.utils.XmlStringBuilder;

/** 
 * <pre>
 * {@code <HEADER MsgType="MSG_SYSADDDEV_REQ" MsgSeq="1234" />}
 * </pre>
 * 
 */
public class Header implements Element {

	public static final String MSG_ = "MSG_";
	public static final String TAG = "HEADER";
	
	/**
	 * Selects whether the header marks a request, a response or a notification.
	 */
	public static enum Suffix { 
		REQ("_REQ"), 
		RSP("_RSP"),
		NOTIFY("_NOTIFY")
		;
	   
	    private String name;      
	
	    Suffix(String name) {    
	    	this.name = name;
	    }
	
		public String getName() {
			return name;
		}
	    
		
	}
	
	private String msgType;
	private String msgSeq;
	private Suffix suffix;
	
	
	
	/**
	 * Defaults to the request suffix and a newly generated sequence by chaining through the other
	 * constructors.
	 */
	public Header(String msgType) {
		this(msgType, Suffix.REQ);
	}

	public Header(String msgType, Suffix suffix) {
		this(msgType, suffix, HeadIdUtils.newHeadId());
	}

	public Header(String msgType, Suffix suffix, String msgSeq) {
		super();
		this.msgSeq = msgSeq;
		this.msgType = msgType;
		this.suffix = suffix;
	}

	/**
	 * For msgType "sysAddDev" with RSP this yields "MSG_SYSADDDEV_RSP"; a null msgType or suffix
	 * throws NullPointerException.
	 */
	private String buildHeadType(){
		return String.format("%s%s%s", MSG_, msgType.toUpperCase(), suffix.name);
	}
	
	public String getMsgSeq() {
		return msgSeq;
	}

	public void setMsgSeq(String msgSeq) {
		this.msgSeq = msgSeq;
	}

	@Override
	public CharSequence toXml() {
		XmlStringBuilder sb = new XmlStringBuilder();
		sb.openHalfElement(TAG);
		
		sb.optAttribute("MsgType", buildHeadType());
		sb.optAttribute("MsgSeq", msgSeq);
		sb.closeElement(null);
		
		return sb;
	}

}
