/*
 * Asks for the order counts per state using a default BaseNetReqBody with no added fields. The
 * reply holds the waiting-to-pay, waiting-to-receive and waiting-to-send counts as strings. The
 * helper method decides whether a count should be treated as zero.
 */
package com.jalnerex.ehealth.user.apiBean;

import android.text.TextUtils;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;

/**
 * 获取订单的状态
 */

public class GetOrderStateCountData extends BaseAspReq {
    public static String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetOrderStateCount";
    private BaseNetReqBody body = new BaseNetReqBody();

    public static class Response extends BaseAspResp {
        public String WaitPayCount;
        public String WaitReceiveCount;
        public String WaitSendCount;

        /**
         * Returns true for null and for an empty string, since TextUtils.isEmpty covers both, and
         * for exactly "0". "00" or " 0" return false because the comparison is exact.
         */
        public boolean isCountZero(String countStr) {
            StringUtils.handleNullStr(countStr);
            return TextUtils.isEmpty(countStr) || "0".equals(countStr);
        }
    }

}
