/*
 * Fetches the contacts under a portal account: the portal id goes into a private body, and the
 * reply holds a list of PatientBean entries. PatientBean is a static nested type, so other code
 * can keep and pass entries as Serializable objects without the reply.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.io.Serializable;
import java.util.List;

//获取用户下联系人列表
public class GetPatientList extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/Visit/GetPatientList";
    private RequestBody body;

    public GetPatientList(String portalId) {
        this.body = new RequestBody(portalId);
    }

    private static class RequestBody {
        String PortalId;

        public RequestBody(String PortalId) {
            this.PortalId = PortalId;
        }
    }

    public static class Response extends BaseAspResp {
        public List<PatientBean> listPatient;
    }

    public static class PatientBean implements Serializable{
        /**
         * Fixed at 1, so serialized entries still load after compatible field changes; changing it
         * makes previously serialized data fail to load.
         */
        private static final long serialVersionUID = 1L;

        public String PatientId;
        public String PatientName;
        public String PatientGender;
        public String PatientAge;
        public String PatientLevel;
        public String AgeText;

        @Override
        public String toString() {
            // Renders every field, nulls included. An entry with only PatientId "12" set prints
            // PatientBean{PatientId='12', PatientName='null', and so on for the remaining fields.
            return "PatientBean{" +
                    "PatientId='" + PatientId + '\'' +
                    ", PatientName='" + PatientName + '\'' +
                    ", PatientGender='" + PatientGender + '\'' +
                    ", PatientAge='" + PatientAge + '\'' +
                    ", PatientLevel='" + PatientLevel + '\'' +
                    ", AgeText='" + AgeText + '\'' +
                    '}';
        }
    }
}
