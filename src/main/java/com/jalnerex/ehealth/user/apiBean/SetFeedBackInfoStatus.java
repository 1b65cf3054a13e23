/*
 * Sets the status of one feedback message. Unlike the body-wrapped requests, its two string
 * fields, message id and status, sit directly on the request object.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class SetFeedBackInfoStatus extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.rest/AccountRestV2.aspx/SetFeedBackInfoStatus";
    private String MessageId;
    private String MessageStatus;

    public SetFeedBackInfoStatus(String messageId, String messageStatus) {
        MessageId = messageId;
        MessageStatus = messageStatus;
    }
}
