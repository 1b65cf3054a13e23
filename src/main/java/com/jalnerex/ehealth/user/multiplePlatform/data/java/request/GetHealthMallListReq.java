/*
 * Requests a health mall list filtered by a search key, paged by page number and page size, with
 * an optional flag.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

public class GetHealthMallListReq extends BaseJavaReq {
    private Body body;

    public GetHealthMallListReq(String searchKey, int pageNum, int pageSize, int flag) {
        // The int flag is converted to its decimal string, so 2 is stored as "2".
        body = new Body(searchKey, pageNum, pageSize, String.valueOf(flag));
    }

    public GetHealthMallListReq(String searchKey, int pageNum, int pageSize) {
        // Without a flag, the body's flag stays null.
        body = new Body(searchKey, pageNum, pageSize, null);
    }

    private static class Body {

        private String searchKey;
        private int pageNum;
        private int pageSize;
        private String flag;

        public Body(String searchKey, int pageNum, int pageSize, String flag) {
            this.searchKey = searchKey;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.flag = flag;
        }
    }
}
