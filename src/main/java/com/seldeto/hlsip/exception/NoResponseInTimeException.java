package com.seldeto.hlsip.exception;

/**
 * 不能在限定时间内提供响应
 * 
 */
public class NoResponseInTimeException extends SipException {
	
}
