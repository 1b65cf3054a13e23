package com.seldeto.hlsip.message.packet;

/**
 * 
 * XML元素.
 */
public interface Element {

	/**
	 * 直接转换为Xml字符串
	 * @return
	 */
	CharSequence toXml();
}
