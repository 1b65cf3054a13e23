package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

/**
 * Replies to a service-cancel message. All three body fields keep their lower-case names.
 */
public class UpdateSmsMessage extends BaseAspReq {

    /**
     command	是	string	标识请求的方法
     Body	是	object	具体请求内容，Json格式
     personid	是	string	熊猫号
     messageid	是	int	服务取消的回复，网络挂号传订单ID,
     flag	否	string	1,不带订单号的服务取消的回复

     */

    public static String ADDRESS = "/ehr.appservice/PersonInfo.aspx?command=updateSmsMessage";

    private RequseBody body;

    /**
     * For online registration, messageid is the order id. flag "1" marks a reply that has no order
     * number, per the list above.
     */
    public UpdateSmsMessage(String personid,String messageid,String flag){
        body= new RequseBody(personid,messageid,flag);
    }

    private class RequseBody{

        private String personid;

        private String messageid;

        private String flag;

        public RequseBody(String personid, String messageid,String flag) {
            this.personid = personid;
            this.messageid = messageid;
            this.flag = flag;
        }
    }

    /**
     * Declares no fields of its own, so only the base reply is read.
     */
    public static class UpdateSmsMessageResponse extends BaseAspResp{

    }
}
