/*
 * Request whose body holds only the user id from stored "PORTAL_ID", defaulting to an empty
 * string, read when the request is built.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

/**
 * 已签约记录信息
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public class GetSignInfoReq extends BaseJavaReq {

    private Body body = new Body();

    private static class Body {
        private String userId = SharedPreferenceUtil.getString("PORTAL_ID", "");
    }

}
