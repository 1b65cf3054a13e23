/*
 * Builds a paged request for the Health path in ADDRESS carrying a page number, and declares a
 * Response whose public listMyMedical holds the MyMedicalRecordsBean records for that page.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BasePageNetReqBody;
import com.jalnerex.ehealth.user.bean.MyMedicalRecordsBean;

import java.util.List;

public class MyMedicalRecordsData extends BaseAspReq {

    public static final String ADDRESS = "/ehealth.portalapi/api/Health/GetMyMedicalList";

    private NetReqBody body;

    public MyMedicalRecordsData(int pageNumber) {
        this.body = new NetReqBody(pageNumber);
    }

    public static class Response extends BaseAspResp {
        public List<MyMedicalRecordsBean> listMyMedical;
    }

    /**
     * NetReqBody only sets the PageNumber it inherits from BasePageNetReqBody. As an inner class
     * it needs an outer instance, which the enclosing constructor supplies.
     */
    public class NetReqBody extends BasePageNetReqBody {

        public NetReqBody(int pageNumber) {
            this.PageNumber = pageNumber;
        }
    }
}
