/*
 * Requests one page of the message list. The constructor copies the business type, the page number
 * and the message type into a nested body that extends BaseNetReqBody, so whatever that base class
 * holds travels with them. The Response wraps the list of MessageListBean entries in a field named
 * obj. Each entry is Serializable and adds a click flag beside the server fields.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

import java.io.Serializable;
import java.util.List;

public class GetMessageListData extends BaseAspReq {
    public static String ADDRESS = "/ehealth.portalapi/api/PersonInfo/GetMessageList";

    private NetReqBody body;

    /**
     * PageNumber is an int while the other two values are strings. Null strings are stored
     * unchanged.
     */
    public GetMessageListData(String BusinessType, int PageNumber, String MessageType) {
        this.body = new NetReqBody(BusinessType, PageNumber, MessageType);
    }

    private class NetReqBody extends BaseNetReqBody {
        private String BusinessType;
        private int PageNumber;
        private String MessageType;

        public NetReqBody(String BusinessType, int PageNumber, String MessageType) {
            this.BusinessType = BusinessType;
            this.PageNumber = PageNumber;
            this.MessageType = MessageType;
        }
    }

    public static class Response extends BaseAspResp {

        /**
         * Null until it is set, so callers check it before iterating.
         */
        private List<MessageListBean> obj;

        public List<MessageListBean> getObj() {
            return obj;
        }

        public void setObj(List<MessageListBean> obj) {
            this.obj = obj;
        }

        /**
         * Being Serializable, a whole entry can be put into an Intent or Bundle.
         */
        public static class MessageListBean implements Serializable {

            private String messageid;
            private String sendid;
            private String messageStatus;
            private String messagecontent;
            private String messagetype;
            private String messagetypeName;
            private String createdate;
            /**
             * Kept as a String, so it must be parsed before arithmetic. "3" works with
             * Integer.parseInt, while null or empty text throws.
             */
            private String newMessageCount;
            private String OrderId;
            /**
             * Public and true on every newly constructed entry. There is no setter, so code
             * changes it by writing the field directly.
             */
            public boolean isClick = true;

            public String getMessageid() {
                return messageid;
            }

            public void setMessageid(String messageid) {
                this.messageid = messageid;
            }

            public String getSendid() {
                return sendid;
            }

            /**
             * OrderId has no setter, so only code in this class or reflection can fill it.
             */
            public String getOrderId() {
                return OrderId;
            }

            public boolean isClick() {
                return isClick;
            }

            public void setSendid(String sendid) {
                this.sendid = sendid;
            }

            public String getMessageStatus() {
                return messageStatus;
            }

            public void setMessageStatus(String messageStatus) {
                this.messageStatus = messageStatus;
            }

            public String getMessagecontent() {
                return messagecontent;
            }

            public void setMessagecontent(String messagecontent) {
                this.messagecontent = messagecontent;
            }

            public String getMessagetype() {
                return messagetype;
            }

            public void setMessagetype(String messagetype) {
                this.messagetype = messagetype;
            }

            public String getMessagetypeName() {
                return messagetypeName;
            }

            public void setMessagetypeName(String messagetypeName) {
                this.messagetypeName = messagetypeName;
            }

            public String getCreatedate() {
                return createdate;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
            }

            public String getNewMessageCount() {
                return newMessageCount;
            }

            public void setNewMessageCount(String newMessageCount) {
                this.newMessageCount = newMessageCount;
            }
        }
    }
}
