/*
 * Builds the home page article list request from a portal id and clinic id held in a RequestBody.
 * It also defines the Response, which carries the returned ArticleBean list.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.ArticleBean;

import java.util.List;

/**
 * 获取首页文章列表
 */
public class GetFrontArticleList extends BaseAspReq {

    public static final String ADDRESS="/ehealth.portalapi/api/User/GetFrontArticleList";

    private RequestBody body;

    public GetFrontArticleList(String PortalId,String ClinicId) {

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

    public class Response extends BaseAspResp {

        /**
         * Named in lower case, unlike the Obj field of the sibling list responses; getList and
         * setList read and replace this same reference.
         */
        private List<ArticleBean> list;

        public List<ArticleBean> getList() {
            return list;
        }

        public void setList(List<ArticleBean> list) {
            this.list = list;
        }
    }

}
