/*
 * Response of type MSG_UNLOCK_RSP; msgType is set after super(), and parseBody and constructBody
 * are empty.
 */
package com.ralmenix.talkback.xml.message;

import android.sax.RootElement;

import com.ralmenix.talkback.xml.common.AbstractRsp;

import org.xmlpull.v1.XmlSerializer;

public class OpenLockRsp extends AbstractRsp {
    public OpenLockRsp() {
        super();
        msgType = "MSG_UNLOCK_RSP";
    }

    @Override
    protected void parseBody(RootElement root) {

    }

    @Override
    protected void constructBody(XmlSerializer xml) {

    }
}
