/*
 * Holds one doctor's profile as a single data object: identifier, name, title, department code and
 * name, hospital, specialty, description and a small picture URL. Every field is a String that its
 * accessors pass through unchanged, with no parsing or validation, so a missing value is simply
 * null. All nine property names are shared with GetRegistrationListResp.DataBean, so values can be
 * carried between the two by matching property names.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;

/**
 * 医生信息
 */
public class GetDoctorInfoResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A single object, not a list; null when never set, so read it with a null check before
     * touching its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain serializable holder; the fixed serialVersionUID of 1L means adding a field keeps older
     * serialized forms readable, while changing a field's type does not.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Identifier kept as text, so leading zeros and any non-digit characters stay exactly as
         * received.
         */
        private String doctorno;
        private String doctorname;
        private String doctortitle;
        /**
         * Department code and name are separate fields with no check that they belong together.
         */
        private String deptcode;
        private String deptname;
        private String hospitalname;
        private String specialty;
        private String doctordes;
        /**
         * Stored as text only; nothing here checks that it forms a usable URL.
         */
        private String doctorsmallpicurl;

        public String getDoctorno() {
            return doctorno;
        }

        public void setDoctorno(String doctorno) {
            this.doctorno = doctorno;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public String getDoctortitle() {
            return doctortitle;
        }

        public void setDoctortitle(String doctortitle) {
            this.doctortitle = doctortitle;
        }

        public String getDeptcode() {
            return deptcode;
        }

        public void setDeptcode(String deptcode) {
            this.deptcode = deptcode;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getHospitalname() {
            return hospitalname;
        }

        public void setHospitalname(String hospitalname) {
            this.hospitalname = hospitalname;
        }

        public String getSpecialty() {
            return specialty;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public String getDoctordes() {
            return doctordes;
        }

        public void setDoctordes(String doctordes) {
            this.doctordes = doctordes;
        }

        public String getDoctorsmallpicurl() {
            return doctorsmallpicurl;
        }

        public void setDoctorsmallpicurl(String doctorsmallpicurl) {
            this.doctorsmallpicurl = doctorsmallpicurl;
        }
    }
}
