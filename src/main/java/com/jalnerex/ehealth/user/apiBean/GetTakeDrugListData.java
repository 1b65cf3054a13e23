/*
 * Builds a paged request for the OrderPay path in ADDRESS that carries only a page number, and
 * pairs it with a Response whose listOrder holds the TakeDrugBean records for that page.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BasePageNetReqBody;
import com.jalnerex.ehealth.user.bean.TakeDrugBean;

import java.util.List;

public class GetTakeDrugListData extends BaseAspReq {
    public static String ADDRESS = "/ehealth.portalApi/api/OrderPay/GetToGetDrugList";
    /**
     * The body exists from field initialization, so the constructor only has to set PageNumber on
     * it.
     */
    BasePageNetReqBody body = new BasePageNetReqBody();

    public GetTakeDrugListData(int pageNumber) {
        this.body.PageNumber = pageNumber;
    }

    public static class Response extends BaseAspResp {
        private List<TakeDrugBean> listOrder;

        public List<TakeDrugBean> getListOrder() {
            return listOrder;
        }

        public void setListOrder(List<TakeDrugBean> listOrder) {
            this.listOrder = listOrder;
        }
    }
}
