/*
 * Builds the paged service list request from page number, business type, keyword and type strings
 * held in a BodyReqNetBody. It also defines the Response, which holds the returned CommodityBean
 * list.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.user.bean.CommodityBean;

import java.util.List;

/**
 * 获取服务列表
 */
public class GetHealthServiceListMessage extends BaseAspReq {

    /**
     * Static but not final, so it can be reassigned at run time for every user of this class.
     */
    public static String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetHealthServiceList";

    private BodyReqNetBody body;

    public GetHealthServiceListMessage(String pageNumber, String fBusinessType, String keyWord, String fType) {
        body = new BodyReqNetBody(pageNumber, fBusinessType, keyWord, fType);
    }

    private static class BodyReqNetBody extends BaseNetReqBody {
        String PageNumber;
        String FBusinessType;
        String KeyWord;
        String FType;

        public BodyReqNetBody(String pageNumber, String fBusinessType, String keyWord, String fType) {
            PageNumber = pageNumber;
            FBusinessType = fBusinessType;
            KeyWord = keyWord;
            FType = fType;
        }
    }

    public static class Response extends BaseAspResp {
        /**
         * A field named List of type List compiles because Java keeps field names and type names
         * apart.
         */
        public List<CommodityBean> List;
    }
}
