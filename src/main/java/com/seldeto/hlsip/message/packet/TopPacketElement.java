package com.seldeto.hlsip.message.packet;

/**
 * 最上级消息包
 * 
 */
public abstract class TopPacketElement implements Element {

	/**
	 * 获得消息类型
	 * @return
	 */
	public abstract String getType(); 
	/**
	 * 获得消息包序列号
	 * @return
	 */
	public abstract String getSeq();
	
}
