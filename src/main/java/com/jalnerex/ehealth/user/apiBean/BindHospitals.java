/*
 * Binds clinics to an account at the User/BindClincIdList endpoint and marks one of them as the
 * default. The body holds the portal ID, the default clinic ID and the clinic IDs as a single
 * string. Response returns a clinic ID and name.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class BindHospitals extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/User/BindClincIdList";
    private RequestBody body;

    public BindHospitals(String portalId, String setDefaultClinicId, String bindClinicIdList) {
        this.body = new RequestBody(portalId, setDefaultClinicId, bindClinicIdList);
    }

    private class RequestBody {
        String PortalId;
        String SetDefaultClincId;
        /**
         * The clinic IDs travel as one String, so any joining of several IDs has to happen before
         * the constructor is called.
         */
        String BindClincIdList;

        public RequestBody(String portalId, String setDefaultClincId, String bindClincIdList) {
            PortalId = portalId;
            SetDefaultClincId = setDefaultClincId;
            BindClincIdList = bindClincIdList;
        }
    }

    /**
     * Response is an inner, non-static class, so each instance is tied to an enclosing
     * BindHospitals object.
     */
    public class Response extends BaseAspResp {

        private String ClinicId;
        private String ClinicName;

        public String getClinicId() {
            return ClinicId;
        }

        public void setClinicId(String ClinicId) {
            this.ClinicId = ClinicId;
        }

        public String getClinicName() {
            return ClinicName;
        }

        public void setClinicName(String ClinicName) {
            this.ClinicName = ClinicName;
        }
    }
}
