/*
 * Requests one page of articles for a clinic and category, optionally filtered by keyword, from
 * the User GetArticleList path. Response holds the returned ArticleBean list.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.ArticleBean;

import java.util.List;

public class GetArticleList extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetArticleList";

    private RequestBody body;
    public GetArticleList(String clinicId, String catagoryId, String pageNumber, String keyWord) {
        // All four values are Strings, the page number included, and they are stored as given. The
        // argument catagoryId fills the field CategoryId.
        body = new RequestBody(clinicId, catagoryId, pageNumber, keyWord);
    }

    private class RequestBody {
        String ClinicId; //医院ID
        String CategoryId ; //类目ID
        String PageNumber; //分页页数

        String  Keyword; //查询关键字

        public RequestBody(String clinicId, String catagoryId, String pageNumber, String keyWord) {
            ClinicId = clinicId;
            CategoryId = catagoryId;
            PageNumber = pageNumber;
            Keyword = keyWord;
        }
    }

    /**
     * Non-static inner class, so creating it from Java needs an enclosing GetArticleList.
     */
    public class Response extends BaseAspResp {
        private List<ArticleBean> list; //	文章列表


        /**
         * Returns the held list itself, so changes the caller makes to it show up in this
         * Response.
         */
        public List<ArticleBean> getList() {
            return list;
        }

        public void setList(List<ArticleBean> list) {
            this.list = list;
        }
    }
}
