/*
 * Request for one doctor's information, keyed by doctor number, which the constructor places in
 * the body without checks.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

@SuppressWarnings({"WeakerAccess", "unused"})
public class GetDoctorInfoReq extends BaseJavaReq {
    private Body body = new Body();

    public GetDoctorInfoReq(String doctorno) {
        body.setDoctorno(doctorno);
    }

    // Private and static, so the number can only be set through the outer constructor.
    private static class Body {
        private String doctorno;

        public String getDoctorno() {
            return doctorno;
        }

        public void setDoctorno(String doctorno) {
            this.doctorno = doctorno;
        }
    }
}
