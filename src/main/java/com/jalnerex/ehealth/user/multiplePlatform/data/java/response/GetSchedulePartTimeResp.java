/*
 * Lists the time-slot sources of one schedule. Each DataBean pairs a schedule id and a slot id
 * with doctor, department and hospital details, the clinic date and type, start and end times, two
 * fee strings and two flags. Every field is a String passed through unchanged. The properties
 * depName, doctorName and doctorTitle are capitalised differently from deptname, doctorname and
 * doctortitle in GetRegistrationListResp, so copying between the two by property name would not
 * match them.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 某排班的分时段号源
 */
public class GetSchedulePartTimeResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set; the getter returns the stored list reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One slot entry; none of its fields are required, so any may be null.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Both identifiers are kept as text on every entry, with no check that they are present or
         * consistent with each other.
         */
        private String scheduleid;
        private String parttimeid;
        private String hospitalname;
        private String deptcode;
        /**
         * Named depName rather than deptname, so its accessors are getDepName and setDepName.
         */
        private String depName;
        private String doctorno;
        /**
         * Bean property names here are doctorName and doctorTitle, not the all-lowercase forms
         * used in the other doctor responses.
         */
        private String doctorName;
        private String doctorTitle;
        private String doctordes;
        private String doctorsmallpicurl;
        private String specialty;
        /**
         * Clinic date text as received.
         */
        private String outpdate;
        /**
         * Clinic type name as free text; no fixed set of values is enforced.
         */
        private String outptypename;
        private String timeinterval;
        /**
         * Start and end times are separate strings with no check that the start comes first;
         * compared as text they order correctly only with one zero-padded format, e.g. "09:30"
         * sorts before "10:00" but "9:30" sorts after it.
         */
        private String starttime;
        private String endtime;
        /**
         * fee and registrationfee are separate strings that nothing here relates or totals; "3"
         * and "5.5" give 8.5 only after converting to numbers, while joining the strings gives
         * "35.5".
         */
        private String fee;
        private String registrationfee;
        /**
         * reserveflag and regflag are two independent raw text flags; neither is interpreted here.
         */
        private String reserveflag;
        private String regflag;

        public String getScheduleid() {
            return scheduleid;
        }

        public void setScheduleid(String scheduleid) {
            this.scheduleid = scheduleid;
        }

        public String getParttimeid() {
            return parttimeid;
        }

        public void setParttimeid(String parttimeid) {
            this.parttimeid = parttimeid;
        }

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

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public String getDoctorno() {
            return doctorno;
        }

        public void setDoctorno(String doctorno) {
            this.doctorno = doctorno;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public void setDoctorTitle(String doctorTitle) {
            this.doctorTitle = doctorTitle;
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

        public String getOutptypename() {
            return outptypename;
        }

        public void setOutptypename(String outptypename) {
            this.outptypename = outptypename;
        }

        public String getTimeinterval() {
            return timeinterval;
        }

        public void setTimeinterval(String timeinterval) {
            this.timeinterval = timeinterval;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getRegistrationfee() {
            return registrationfee;
        }

        public void setRegistrationfee(String registrationfee) {
            this.registrationfee = registrationfee;
        }

        public String getReserveflag() {
            return reserveflag;
        }

        public void setReserveflag(String reserveflag) {
            this.reserveflag = reserveflag;
        }

        public String getRegflag() {
            return regflag;
        }

        public void setRegflag(String regflag) {
            this.regflag = regflag;
        }
    }
}
