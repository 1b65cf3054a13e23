/*
 * Holds the user's inquiry visit orders as a list of MineInquiryBean, read through
 * getListVisitOrder, which returns null if the list was never filled.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.MineInquiryBean;

import java.util.List;

public class GetMineInquiryResp extends BaseAspResp {

    private List<MineInquiryBean> listVisitOrder;

    public List<MineInquiryBean> getListVisitOrder() {
        return listVisitOrder;
    }
}
