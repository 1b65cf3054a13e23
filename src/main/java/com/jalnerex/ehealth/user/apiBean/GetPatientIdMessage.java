/*
 * Looks up a patient id from an id number and a second value, xor, sent together in a private
 * body; here the path constant is named URL. The reply is Serializable and holds only the patient
 * id.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.io.Serializable;

public class GetPatientIdMessage extends BaseAspReq {
    public static final String URL = "/chims_sjdj/servlet/getPatMasterIndexInfo";
    private Request body;

    public GetPatientIdMessage(String idNo, String xor) {
        this.body = new Request(idNo, xor);
    }

    /**
     * Named Request but used as the body. Being non-static, it keeps a reference to the enclosing
     * object.
     */
    private class Request {
        String idNo;
        String xor;

        public Request(String idNo, String xor) {
            this.idNo = idNo;
            this.xor = xor;
        }

    }


    public static class Response extends BaseAspResp implements Serializable{

        private String patientId;

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }
    }

}
