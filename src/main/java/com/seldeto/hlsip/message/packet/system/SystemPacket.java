/*
 * Base for push notifications serialized as a pushInfo element whose children are serviceType,
 * msgType and then subclass-specific content from appendExtendInfo. The type comes from the
 * constructor, while the service type is set afterwards and may still be null at serialization.
 */
package com.seldeto.hlsip.message.packet.system;

import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.utils.XmlStringBuilder;

public abstract class SystemPacket extends TopPacketElement{

	public static final String TAG = "pushInfo";
	public static final String ELEMENT_MSG_TYPE = "msgType";
	public static final String SERVICE_TYPE = "serviceType";
	

	private String msgType;
	private String serviceType;
	
	public SystemPacket(String type){
		super();
		this.msgType = type;
	}

	@Override
	public String getType() {
		return msgType;
	}
	
	
	@Override
	public String getSeq() {
		// No sequence is carried, so these packets are matched by type or by SystemPacketFilter
		// instead.
		return null; 
	}

	/**
	 * @return the serviceType
	 */
	public String getServiceType() {
		return serviceType;
	}



	/**
	 * @param serviceType the serviceType to set
	 */
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}



	@Override
	public CharSequence toXml() {
		// serviceType is written before msgType, and extension content always comes last, just
		// before the closing tag.
		XmlStringBuilder sb = new XmlStringBuilder();
		sb.openHalfElement(TAG);
		sb.closeHalfElement();
		
		appendChildElement(sb, SERVICE_TYPE, serviceType);
		appendChildElement(sb, ELEMENT_MSG_TYPE, msgType);
		appendExtendInfo(sb);
		
		sb.closeElement(TAG);
		
		return sb;
	}
	

	/**
	 * append a child element with the given name and value
	 * @param sb
	 * @param elementName
	 * @param value
	 */
	protected void appendChildElement(XmlStringBuilder sb, String elementName,
			String value) {
		// Writes an opening tag, the value as text, and a matching closing tag.
		sb.openHalfElement(elementName);
		sb.closeHalfElement();
		sb.append(value);
		sb.closeElement(elementName);
	}
	
	protected abstract void appendExtendInfo(XmlStringBuilder sb) ;

}
