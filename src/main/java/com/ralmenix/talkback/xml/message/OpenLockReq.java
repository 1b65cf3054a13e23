/*
 * Request of type MSG_UNLOCK_REQ; the constructor sets msgType after super(), and both body hooks
 * are empty.
 */
package com.ralmenix.talkback.xml.message;

import android.sax.RootElement;

import com.ralmenix.talkback.xml.common.AbstractReq;

import org.xmlpull.v1.XmlSerializer;

public class OpenLockReq extends AbstractReq {
    public OpenLockReq() {
        super();
        msgType = "MSG_UNLOCK_REQ";
    }

    @Override
    protected void parseBody(RootElement root) {

    }

    @Override
    protected void constructBody(XmlSerializer xml) {

    }
}
