/*
 * Stateless checked base type that the other SIP exceptions here extend.
 */
package com.seldeto.hlsip.exception;

public class SipException extends Exception {

}
