/*
 * Request for one pill box's dose records: the fragment posts an instance to ADDRESS and parses
 * the reply JSON into Response.
 */
package com.jalnerex.ehealth.user.ui.personal.BrainPowerDrugBox;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

import java.util.List;

public class BrainPowerDrugBoxData extends BaseAspReq {

    public static String ADDRESS = "/ehealth.portalapi/api/PersonInfo/GetDrugListByBoxes";
    BaseNetReqBody body = new BaseNetReqBody();

    public static class Response extends BaseAspResp {


        /**
         * getList hands this list to the fragment unchanged, and the fragment passes it straight
         * to updateDataAndUI.
         */
        private List<BrainPowerDrugBoxBean> drugListByBox;

        public List<BrainPowerDrugBoxBean> getList() {
            return drugListByBox;
        }

        public void setList(List<BrainPowerDrugBoxBean> list) {
            this.drugListByBox = list;
        }
    }
}
