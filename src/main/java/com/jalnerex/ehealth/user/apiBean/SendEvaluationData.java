/*
 * Packs an evaluation of an order into a request body. The constructor copies the order id,
 * rating, evaluation text and doctor id into a BaseNetReqBody subclass, all as strings.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class SendEvaluationData extends BaseAspReq{
    NetReqBody body;
    public SendEvaluationData(String OrderId,String Rated,String EvaluateInfo,String DoctorId){
        body=new NetReqBody(OrderId,Rated,EvaluateInfo,DoctorId);
    }
    private class NetReqBody extends BaseNetReqBody{
        String OrderId;
        /**
         * The rating is stored as the caller's string, with no parsing or range check.
         */
        String Rated;
        String EvaluateInfo;
        String  DoctorId;
        public NetReqBody(String orderId, String rated, String evaluateInfo, String doctorId) {
            OrderId = orderId;
            Rated = rated;
            EvaluateInfo = evaluateInfo;
            DoctorId = doctorId;
        }
    }
}
