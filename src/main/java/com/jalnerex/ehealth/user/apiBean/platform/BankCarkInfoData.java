/*
 * Sends the account's bank details for adding or changing them. The constructor copies type,
 * cardholder name, card number, bank type, bank name and sub-branch name into a BaseNetReqBody
 * subclass, in that order.
 */
package com.jalnerex.ehealth.user.apiBean.platform;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class BankCarkInfoData extends BaseAspReq {
    // 30 添加/修改开户银行信息
    // 30.1 接口地址: ehealth.portalapi/api/PersonInfo/SetBankInfo
    public static String ADDRESS = "/ehealth.portalApi/api/PersonInfo/SetBankInfo";
    NetReqBody body;

    public BankCarkInfoData(String type,String cardholderName,String cardNo,String bankType,String bankName,String subbranchBankName){
        this.body = new NetReqBody(type,cardholderName,cardNo,bankType,bankName,subbranchBankName);
    }

    public static class NetReqBody extends BaseNetReqBody {
        String Type;
        String CardholderName;
        String CardNo;
        String BankType;
        String BankName;
        String SubbranchBankName;

        /**
         * All six arguments are positional strings of the same type. Swapping two of them, such as
         * bankType and bankName, still compiles and is sent as given.
         */
        public NetReqBody(String type, String cardholderName, String cardNo, String bankType, String bankName, String subbranchBankName) {
            Type = type;
            CardholderName = cardholderName;
            CardNo = cardNo;
            BankType = bankType;
            BankName = bankName;
            SubbranchBankName = subbranchBankName;
        }
    }

}
