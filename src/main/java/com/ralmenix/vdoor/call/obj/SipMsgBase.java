/*
 * Holds the result code string that subclasses fill and read.
 */
package com.ralmenix.vdoor.call.obj;

public abstract class SipMsgBase {

    protected String code;

    public void setCode(String value) {
        code = value;
    }

    public String getCode() {
        return code;
    }

}
