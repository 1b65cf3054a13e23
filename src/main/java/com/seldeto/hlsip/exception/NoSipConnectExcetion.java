package com.seldeto.hlsip.exception;

/**
 * 未连接
 * 
 */
public class NoSipConnectExcetion extends SipException {
}
