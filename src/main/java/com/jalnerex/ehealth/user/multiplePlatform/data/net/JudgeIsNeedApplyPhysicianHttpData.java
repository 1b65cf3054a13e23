/*
 * Builds a request with an empty body, so the URL path alone selects the call. It also defines the
 * Response, which carries two ExpertTeamInquiryBean results: one for the expert team and one for
 * general practice.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.user.bean.ExpertTeamInquiryBean;

/**
 * 判断是否需要申请医生
 */
public class JudgeIsNeedApplyPhysicianHttpData extends BaseAspReq {

    public static final String URL = "/ehealth.PortalApi/api/Visit/GetTLionVisitState";

    private NetReqBody body = new NetReqBody();

    private class NetReqBody extends BaseNetReqBody {

    }

    /**
     * Both fields have only getters, so they stay null until whatever decodes the reply fills
     * them.
     */
    public static class Response extends BaseAspResp {

        private ExpertTeamInquiryBean ExpertTeamBean;
        private ExpertTeamInquiryBean GeneralPracticeBean;


        public ExpertTeamInquiryBean getExpertTeamBean() {
            return ExpertTeamBean;
        }

        public ExpertTeamInquiryBean getGeneralPracticeBean() {
            return GeneralPracticeBean;
        }
    }
}
