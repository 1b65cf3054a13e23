/*
 * Requests one service's details, keyed by team manager id. The id is stored in a body built in
 * the constructor, is not checked, and has no setter.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

/**
 * 详细服务信息
 */
public class GetThreeServerDetailReq extends BaseJavaReq {

    private Body body;

    public GetThreeServerDetailReq(String teamManagerId) {
        body = new Body(teamManagerId);
    }

    private static class Body {
        @SuppressWarnings("FieldCanBeLocal")
        private String teamManagerId;

        public Body(String teamManagerId) {
            this.teamManagerId = teamManagerId;
        }
    }

}
