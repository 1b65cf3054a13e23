/*
 * Response of type MSG_LEAVE_MESSAGE_RSP; msgType is set after super(), and neither body hook
 * reads nor writes anything.
 */
package com.ralmenix.talkback.xml.message;

import android.sax.RootElement;

import com.ralmenix.talkback.xml.common.AbstractRsp;

import org.xmlpull.v1.XmlSerializer;

public class LeaveMessageRsp extends AbstractRsp {
    public LeaveMessageRsp() {super();
        msgType="MSG_LEAVE_MESSAGE_RSP";}

    @Override
    protected void parseBody(RootElement root) {

    }

    @Override
    protected void constructBody(XmlSerializer xml) {

    }
}
