/*
 * Request for the community list under one street code.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

public class GetCommunityListReq extends BaseJavaReq {

    private Body body;

    public GetCommunityListReq(String streetCode) {
        // The body is created here rather than at the field, so it exists only after BaseJavaReq
        // has set up the header. The street code is stored without checks.
        body = new Body(streetCode);
    }

    private static class Body {
        private String streetCode;

        Body(String streetCode) {
            this.streetCode = streetCode;
        }

        @SuppressWarnings("unused")
        public void setStreetCode(String streetCode) {
            this.streetCode = streetCode;
        }

        public String getStreetCode() {
            return streetCode;
        }
    }
}
