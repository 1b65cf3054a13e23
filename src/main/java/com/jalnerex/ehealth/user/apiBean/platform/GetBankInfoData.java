/*
 * Fetches the list of banks. The request has no parameters and sends a fresh empty BaseNetReqBody,
 * while the reply holds a list of bank-info beans under the field Bank.
 */
package com.jalnerex.ehealth.user.apiBean.platform;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.user.apiBean.BankInfoBean;

import java.util.List;

public class GetBankInfoData extends BaseAspReq {
    // 33 获取银行列表
    // 33.1 接口地址: ehealth.portalapi/api/PersonInfo/GetBankInfo
    public static String ADDRESS = "/ehealth.portalApi/api/PersonInfo/GetBankInfo";

    /**
     * Created at field initialisation, so every instance built with the default constructor
     * carries its own empty body.
     */
    BaseNetReqBody body = new BaseNetReqBody();


    public static class Response extends BaseAspResp {
//        Bank	Object	银行信息
//        Bank	BankName	String	银行名称
//        BankType	String 银行类型

        private List<BankInfoBean> Bank;

        public List<BankInfoBean> getBank() {
            return Bank;
        }

        public void setBank(List<BankInfoBean> Bank) {
            this.Bank = Bank;
        }


    }
}
