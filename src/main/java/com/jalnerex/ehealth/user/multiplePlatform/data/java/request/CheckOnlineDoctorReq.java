/*
 * Request whose body holds only the user id, read from stored "PORTAL_ID" when the request is
 * constructed, with no default value passed.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

@SuppressWarnings({"WeakerAccess"})
public class CheckOnlineDoctorReq extends BaseJavaReq {
    Body body = new Body();

    private static class Body {
        String userId = SharedPreferenceUtil.getString("PORTAL_ID");
    }
}
