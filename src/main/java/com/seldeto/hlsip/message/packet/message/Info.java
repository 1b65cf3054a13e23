/*
 * Template for the INFO element: toXml writes the self-closing tag and lets each subclass add its
 * attributes through toPacketAttrs.
 */
package com.seldeto.hlsip.message.packet.message;

import com.seldeto.hlsip.message.packet.Element;
import com.seldeto.hlsip.message.utils.XmlStringBuilder;

public abstract class Info implements Element{

	public static final String TAG = "INFO";
	
	@Override
	public CharSequence toXml() {
		XmlStringBuilder sb = new XmlStringBuilder();
		sb.openHalfElement(TAG);
		
		toPacketAttrs(sb);
		
		sb.closeElement(null);
		
		return sb;
	}

	/**
	 * Called while the tag is still open, so implementations may add only attributes, not child
	 * content.
	 */
	protected abstract void toPacketAttrs(XmlStringBuilder sb);
	
}
