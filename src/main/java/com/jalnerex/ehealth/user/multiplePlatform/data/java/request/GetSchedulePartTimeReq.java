package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

/**
 * 排班的分时段号源
 */
public class GetSchedulePartTimeReq extends BaseJavaReq {

    private Body body;

    public GetSchedulePartTimeReq(String scheduleid) {
        body = new Body(scheduleid);
    }

    private static class Body {
        @SuppressWarnings("FieldCanBeLocal")
        private String scheduleid;

        Body(String scheduleid) {
            this.scheduleid = scheduleid;
        }
    }
}
