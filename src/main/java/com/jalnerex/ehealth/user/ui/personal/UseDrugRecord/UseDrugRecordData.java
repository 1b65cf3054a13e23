/*
 * Request for the user's pill box list: UseDrugRecordFragment posts an instance to ADDRESS and
 * parses the reply into Response, whose pixBoxListResult field getList returns.
 */
package com.jalnerex.ehealth.user.ui.personal.UseDrugRecord;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

import java.util.List;

public class UseDrugRecordData extends BaseAspReq {

    public static String ADDRESS = "/ehealth.portalapi/api/PersonInfo/GetPersonPillBoxesList";
    BaseNetReqBody body = new BaseNetReqBody();

    public static class Response extends BaseAspResp {
        private List<UseDrugRecordBean> pixBoxListResult;


        public List<UseDrugRecordBean> getList() {
            return pixBoxListResult;
        }

        public void setList(List<UseDrugRecordBean> list) {
            this.pixBoxListResult = list;
        }
    }
}
