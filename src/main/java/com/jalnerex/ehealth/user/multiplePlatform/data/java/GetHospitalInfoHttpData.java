package com.jalnerex.ehealth.user.multiplePlatform.data.java;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;

import java.io.Serializable;

/**
 * Asks for the hospital's own information (name, address, picture). The request has no body
 * fields besides the header.
 */
public class GetHospitalInfoHttpData extends BaseJavaReq {

    public static class HospitalBean implements Serializable {
        private String hospitalname;
        private String hospitaladdr;
        private String hospitalmiddlepicurl;

        public String getHospitalname() {
            return hospitalname;
        }

        public String getHospitaladdr() {
            return hospitaladdr;
        }

        public String getHospitalmiddlepicurl() {
            return hospitalmiddlepicurl;
        }
    }

    public static class Response extends BaseJavaResp {
        HospitalBean data;

        public HospitalBean getData() {
            return data;
        }
    }
}
