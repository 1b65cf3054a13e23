/*
 * Lists the experts a department offers for registration, one DataBean per entry. Each entry
 * repeats the hospital and department beside the doctor's profile fields, then adds the clinic
 * date, a time interval and a reservation flag, all held as Strings. Nine of its properties carry
 * the same names as GetDoctorInfoResp.DataBean, so copying between the two by property name lines
 * up, while GetSchedulePartTimeResp spells several of them with different capitals.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 科室可挂号的专家列表
 */
public class GetRegistrationListResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set; the getter returns the same list reference, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The hospital and department fields repeat on every entry instead of being held once for the
     * whole list.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String hospitalname;
        private String deptcode;
        private String deptname;
        /**
         * Doctor identifier as text, so leading zeros are kept.
         */
        private String doctorno;
        private String doctorname;
        private String doctortitle;
        private String doctordes;
        /**
         * URL text only; not validated here.
         */
        private String doctorsmallpicurl;
        private String specialty;
        /**
         * Clinic date as text; ordering by it is chronological only when every value uses the same
         * zero-padded year-month-day layout.
         */
        private String outpdate;
        /**
         * Interval text is passed through as received; nothing splits it into start and end.
         */
        private String timeinterval;
        /**
         * Reservation flag kept as raw text; its allowed values are not checked here, so
         * comparisons must match the exact string received.
         */
        private String reserveflag;

        public String getHospitalname() {
            return hospitalname;
        }

        public void setHospitalname(String hospitalname) {
            this.hospitalname = hospitalname;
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

        public String getSpecialty() {
            return specialty;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public String getOutpdate() {
            return outpdate;
        }

        public void setOutpdate(String outpdate) {
            this.outpdate = outpdate;
        }

        public String getTimeinterval() {
            return timeinterval;
        }

        public void setTimeinterval(String timeinterval) {
            this.timeinterval = timeinterval;
        }

        public String getReserveflag() {
            return reserveflag;
        }

        public void setReserveflag(String reserveflag) {
            this.reserveflag = reserveflag;
        }
    }
}
