/*
 * Fetches the allergy list from the Visit GetAllergyList path. The request carries no parameters
 * of its own, and the Response exposes the returned AllergyItemBean list.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.user.bean.AllergyItemBean;

import java.util.ArrayList;

public class GetAllergyList extends BaseAspReq{
    public static final String ADDRESS = "/ehealth.portalApi/api/Visit/GetAllergyList";

    private BodyReqNetBody body;

    public GetAllergyList() {
        // Sets an empty BodyReqNetBody, so the body holds only what BaseNetReqBody holds.
        body = new BodyReqNetBody();
    }

    public static class Response extends BaseAspResp{
        private ArrayList<AllergyItemBean> AllergyList;

        /**
         * Returns the held list itself, not a copy, and returns null until something fills it.
         */
        public ArrayList<AllergyItemBean> getAllergyList() {
            return AllergyList;
        }

        /**
         * Includes the list's own toString, so each AllergyItemBean's string form appears in the
         * output.
         */
        @Override
        public String toString() {
            return "Response{" +
                    "AllergyList=" + AllergyList +
                    '}';
        }
    }

    private static class BodyReqNetBody extends BaseNetReqBody{
        //暂无参数
    }

}
