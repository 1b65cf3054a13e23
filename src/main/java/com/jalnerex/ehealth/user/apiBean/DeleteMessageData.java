/*
 * Deletes one system message at the PersonInfo/DeleteMessage endpoint. The body adds only the
 * message ID to what BaseNetReqBody provides, and no response type is declared.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

/**
 * 删除一条系统消息
 */
public class DeleteMessageData extends BaseAspReq {
    public static String ADDRESS = "/ehealth.portalapi/api/PersonInfo/DeleteMessage";
    private NetReqBody body;

    public DeleteMessageData(String messageId) {
        body = new NetReqBody(messageId);
    }

    private class NetReqBody extends BaseNetReqBody {

        String MessageId;

        public NetReqBody(String messageId) {
            MessageId = messageId;
        }
    }
}
