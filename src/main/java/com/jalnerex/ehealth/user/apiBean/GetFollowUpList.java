/*
 * Builds the private follow-up list request from a portal id and clinic id, stored together in a
 * RequestBody. It also defines the Response, whose Obj field carries the returned FollowupBean
 * list.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.FollowupBean;

import java.util.List;

/**
 * 获取私人随访信息列表
 */
public class GetFollowUpList extends BaseAspReq {

    public static final String ADDRESS="/ehealth.portalapi/api/PersonInfo/GetFollowupList";

    private RequestBody body;

    public GetFollowUpList(String PortalId,String ClinicId) {

        body = new RequestBody(PortalId,ClinicId);
    }

    private class RequestBody {
        String PortalId;
        String ClinicId;

        public RequestBody(String PortalId, String ClinicId) {
            this.PortalId = PortalId;
            this.ClinicId = ClinicId;
        }
    }

    /**
     * Non-static inner class, so creating one needs an enclosing GetFollowUpList instance. getObj
     * returns the stored list itself, which is null until assigned.
     */
    public class Response extends BaseAspResp {

        private List<FollowupBean> Obj;

        public List<FollowupBean> getObj() {
            return Obj;
        }

        public void setObj(List<FollowupBean> obj) {
            Obj = obj;
        }
    }
}
