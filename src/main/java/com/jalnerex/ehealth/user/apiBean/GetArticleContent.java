/*
 * Fetches the content of one article by its id from the User GetArticleContent path and holds that
 * content in Response.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetArticleContent extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetArticleContent";

    private RequestBody body;
    public GetArticleContent(String articleId) {
        body = new RequestBody(articleId);
    }

    private class RequestBody {
        String ArticleId; //文章id


        public RequestBody(String articleId) {
            ArticleId = articleId;
        }
    }

    /**
     * Non-static inner class, so Java code can only create it through an existing
     * GetArticleContent instance.
     */
    public class Response extends BaseAspResp {


        /**
         * Holds the whole article content as one string, and the setter lets callers replace it
         * after the reply is read.
         */
        private String Content;

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }
}
