/*
 * Models the RESULT element of a response, holding a value and an error code written as attributes
 * of a self-closing tag.
 */
package com.seldeto.hlsip.message.packet.message;

import com.seldeto.hlsip.message.packet.Element;
import com.seldeto.hlsip.message.utils.XmlStringBuilder;

/**
 * 
 * {@code Result Element}
 * 
 */
public class Result implements Element {

	public static final String TAG = "RESULT";
	
	private String errorCode; //0-sccuessful
	private String value;
	
	/**
	 * Arguments come value first, then error code, the reverse of the field order.
	 */
	public Result(String value, String errorCode) {
		super();
		this.errorCode = errorCode;
		this.value = value;
	}

	/**
	 * Only the exact string "0" counts as success; a null or any other code is a failure.
	 */
	public boolean isSuccess(){
		return "0".equals(errorCode);
	}
	
	public String getResult(){
		return value;
	}

	@Override
	public CharSequence toXml() {
		XmlStringBuilder sb = new XmlStringBuilder();
		sb.openHalfElement(Result.TAG);
		sb.optAttribute("Value", value);
		sb.optAttribute("ErrorCode", errorCode);
		sb.closeElement(null);
		
		return sb;
	}

	
	
	
}
