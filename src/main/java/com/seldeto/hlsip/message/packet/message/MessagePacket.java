/*
 * Base for request, response and notify messages, serialized as a MESSAGE element with a Version
 * attribute that defaults to "1.0". Its children are written in a fixed order: header, then
 * result, then the subclass's info body, each omitted when null. The sequence number reported to
 * filters comes from the header.
 */
package com.seldeto.hlsip.message.packet.message;

import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.utils.XmlStringBuilder;

public abstract class MessagePacket extends TopPacketElement{

	public static final String TAG = "MESSAGE";
	
	private String version = "1.0";
	private Header header;
	private Result result;
	
	
	/**
	 * getType is called here before the subclass constructor body runs, so it must not depend on
	 * subclass instance fields.
	 */
	public MessagePacket(Header.Suffix headerSuffix){
		header = new Header(getType(), headerSuffix);
	}



	@Override
	public String getSeq(){
		return header==null ? null : header.getMsgSeq();
	}
	
	public void setHeader(Header header) {
		this.header = header;
	}

	public Header getHeader(){
		return header;
	}
	
	public void setResult(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}
	
	/**
	 * A response counts as valid once any Result is attached, whatever its error code.
	 */
	public boolean isVaildResponse(){
		return result!=null;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getVersion() {
		return version;
	}
	
	@Override
	public CharSequence toXml() {
		XmlStringBuilder sb = new XmlStringBuilder();
		sb.openHalfElement(TAG);
		
		sb.optAttribute("Version", version);
		sb.closeHalfElement();
		
		if(header!=null){
			sb.appendElement(header);
		}
		if(result!=null){
			sb.appendElement(result);
		}
		
		// The body is fetched at serialization time, so it reflects the subclass's current state.
		final Info info = getMessageInfo();
		if(info != null){
			sb.appendElement(info);
		}
		
		sb.closeElement(TAG);
		
		return sb;
	}
	
	/** 得到消息主体 */
	protected abstract Info getMessageInfo(); 
}
