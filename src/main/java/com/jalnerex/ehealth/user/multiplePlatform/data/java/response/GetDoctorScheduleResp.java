/*
 * Shapes the reply to a doctor schedule lookup: data holds one DataBean per slot. Each DataBean
 * bundles the slot's scheduleid, date, time interval and fees, plus department and hospital names
 * and the doctor's name, title, description, specialty and picture link. Every field is a String
 * and the class does no parsing, so dates, fees and the reserve flag reach callers as raw text.
 * The outer class and DataBean both implement Serializable with serialVersionUID 1, so the whole
 * list can travel through Java serialization.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;

import java.io.Serializable;
import java.util.List;

/**
 * 查询某专家可预约的所有号源
 */
public class GetDoctorScheduleResp extends BaseJavaResp implements Serializable {
    /**
     * Pinned at 1 so the serialized form does not rest on a computed class hash. Changing it
     * breaks reading copies written under the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * May be null or empty when no slots come back. getData returns this same list object, so
     * edits made through it change this response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a slot needs no outer GetDoctorScheduleResp and can be serialized on its
     * own.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String deptname;
        private String doctorno;
        private String clinicDepartment;
        private String deptcode;
        private String doctorsmallpicurl;
        /**
         * clinicfee and registrationfee are separate strings, so any total must be parsed and
         * added by the caller.
         */
        private String clinicfee;
        private String specialty;
        /**
         * timeinterval and outpdate together place the slot in time. Both are plain text in
         * whatever format the reply uses.
         */
        private String timeinterval;
        private String doctortitle;
        private String registrationfee;
        private String outpdate;
        private String outptypename;
        private String hospitalname;
        private String doctordes;
        private String doctorname;
        /**
         * Shares its name with the scheduleid taken by SubmitReservePayOrder and returned in
         * ConfirmReserveResp, so a chosen slot's value can be passed straight to that constructor.
         */
        private String scheduleid;
        /**
         * Kept as a string with no default, so any check on this flag must compare its text, and
         * it is null until set.
         */
        private String reserveflag;

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getDoctorno() {
            return doctorno;
        }

        public void setDoctorno(String doctorno) {
            this.doctorno = doctorno;
        }

        public String getClinicDepartment() {
            return clinicDepartment;
        }

        public void setClinicDepartment(String clinicDepartment) {
            this.clinicDepartment = clinicDepartment;
        }

        public String getDeptcode() {
            return deptcode;
        }

        public void setDeptcode(String deptcode) {
            this.deptcode = deptcode;
        }

        public String getDoctorsmallpicurl() {
            return doctorsmallpicurl;
        }

        public void setDoctorsmallpicurl(String doctorsmallpicurl) {
            this.doctorsmallpicurl = doctorsmallpicurl;
        }

        public String getClinicfee() {
            return clinicfee;
        }

        public void setClinicfee(String clinicfee) {
            this.clinicfee = clinicfee;
        }

        public String getSpecialty() {
            return specialty;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public String getTimeinterval() {
            return timeinterval;
        }

        public void setTimeinterval(String timeinterval) {
            this.timeinterval = timeinterval;
        }

        public String getDoctortitle() {
            return doctortitle;
        }

        public void setDoctortitle(String doctortitle) {
            this.doctortitle = doctortitle;
        }

        public String getRegistrationfee() {
            return registrationfee;
        }

        public void setRegistrationfee(String registrationfee) {
            this.registrationfee = registrationfee;
        }

        public String getOutpdate() {
            return outpdate;
        }

        public void setOutpdate(String outpdate) {
            this.outpdate = outpdate;
        }

        public String getOutptypename() {
            return outptypename;
        }

        public void setOutptypename(String outptypename) {
            this.outptypename = outptypename;
        }

        public String getHospitalname() {
            return hospitalname;
        }

        public void setHospitalname(String hospitalname) {
            this.hospitalname = hospitalname;
        }

        public String getDoctordes() {
            return doctordes;
        }

        public void setDoctordes(String doctordes) {
            this.doctordes = doctordes;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public String getScheduleid() {
            return scheduleid;
        }

        public void setScheduleid(String scheduleid) {
            this.scheduleid = scheduleid;
        }

        public String getReserveflag() {
            return reserveflag;
        }

        public void setReserveflag(String reserveflag) {
            this.reserveflag = reserveflag;
        }
    }
}
