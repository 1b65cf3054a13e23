/*
 * Request with only the inherited header and no body, paired with a response whose single value is
 * a team manager price held as a string.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;

public class GetExpertTeamPriceHttpData extends BaseJavaReq {
    public static class Response extends BaseJavaResp {

        private String teamManagerPrice;

        public String getTeamManagerPrice() {
            return teamManagerPrice;
        }
    }
}
