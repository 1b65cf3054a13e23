/*
 * Single-method callback for an exception, paired with a packet listener in
 * SipPacketListenerWrapper.
 */
package com.seldeto.hlsip.listener;

/**
 * 对应监听OnSipPacketListener.processMessage调用时抛出的异常
 *
 */
public interface OnSipPacketExceptionListener {

	void processException(Exception e);
	
}
