/*
 * Requests remote teaching items of one type, paged.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseListBody;

public class GetRemoteTeachReq extends BaseJavaReq {

    private Body body = new Body();

    /**
     * pageNumber maps to BaseListBody's page number. The body adds only the type on top of the
     * inherited paging fields.
     */
    public GetRemoteTeachReq(String type, int pageNumber, int pageSize) {
        body.setType(type);
        body.setPageNum(pageNumber);
        body.setPageSize(pageSize);
    }

    private static class Body extends BaseListBody {
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
