/*
 * Builds the latest-version request with a fixed body: the constructor always passes "Android" as
 * the type and the body always sets the clinic id to "90000", so no caller input reaches the body.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetLastVersion extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetLatestVersion";
    private RequestBody body;

    public GetLastVersion() {
        this.body = new RequestBody("Android");
    }

    private class RequestBody {
        String Ftype;
        String ClinicId;

        public RequestBody(String Ftype) {
            this.Ftype = Ftype;
            this.ClinicId = "90000";
        }
    }


    /**
     * Empty, so a reply exposes only what BaseAspResp provides.
     */
    public static class Response extends BaseAspResp {

    }

}
