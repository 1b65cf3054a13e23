/*
 * Builds a wallet withdrawal request whose only parameter is the amount, carried as a string in a
 * BaseNetReqBody subclass.
 */
package com.jalnerex.ehealth.user.apiBean.platform;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class WithdrawCashData extends BaseAspReq {
    // 38 钱包提现
    // 38.1 接口地址: ehealth.portalapi/api/PersonInfo/WithdrawCash
    public static String ADDRESS = "/ehealth.portalApi/api/PersonInfo/WithdrawCash";
    NetReqBody body;

    public WithdrawCashData(String amount){
        body = new NetReqBody(amount);
    }

    public static class NetReqBody extends BaseNetReqBody {
        String Amount;

        public NetReqBody(String amount) {
            // Stored as given with no parsing, so the amount's format is whatever the caller
            // passes.
            Amount = amount;
        }
    }

}
