package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

/**
 * 确认预约挂号: the caller fills the body through getBody().
 */
public class ConfirmReserveReq extends BaseJavaReq {

    private Body body = new Body();

    public Body getBody() {
        return body;
    }

    public static class Body {
        private String portalId;
        private String visitHospital;
        private String clinicDepartment;
        private String doctor;
        private String doctorTitle;
        private String timePeriod;
        private String timeInterval;
        private String visitMoney;
        private String deptcode;
        private String scheduleid;
        private String doctorno;
        private String outpdate;
        private String certtypeno;
        private String outptypename;
        private String parttimeid;

        public String getPortalId() {
            return portalId;
        }

        public void setPortalId(String portalId) {
            this.portalId = portalId;
        }

        public String getVisitHospital() {
            return visitHospital;
        }

        public void setVisitHospital(String visitHospital) {
            this.visitHospital = visitHospital;
        }

        public String getClinicDepartment() {
            return clinicDepartment;
        }

        public void setClinicDepartment(String clinicDepartment) {
            this.clinicDepartment = clinicDepartment;
        }

        public String getDoctor() {
            return doctor;
        }

        public void setDoctor(String doctor) {
            this.doctor = doctor;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public void setDoctorTitle(String doctorTitle) {
            this.doctorTitle = doctorTitle;
        }

        public String getTimePeriod() {
            return timePeriod;
        }

        public void setTimePeriod(String timePeriod) {
            this.timePeriod = timePeriod;
        }

        public String getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(String timeInterval) {
            this.timeInterval = timeInterval;
        }

        public String getVisitMoney() {
            return visitMoney;
        }

        public void setVisitMoney(String visitMoney) {
            this.visitMoney = visitMoney;
        }

        public String getDeptcode() {
            return deptcode;
        }

        public void setDeptcode(String deptcode) {
            this.deptcode = deptcode;
        }

        public String getScheduleid() {
            return scheduleid;
        }

        public void setScheduleid(String scheduleid) {
            this.scheduleid = scheduleid;
        }

        public String getDoctorno() {
            return doctorno;
        }

        public void setDoctorno(String doctorno) {
            this.doctorno = doctorno;
        }

        public String getOutpdate() {
            return outpdate;
        }

        public void setOutpdate(String outpdate) {
            this.outpdate = outpdate;
        }

        public String getCerttypeno() {
            return certtypeno;
        }

        public void setCerttypeno(String certtypeno) {
            this.certtypeno = certtypeno;
        }

        public String getOutptypename() {
            return outptypename;
        }

        public void setOutptypename(String outptypename) {
            this.outptypename = outptypename;
        }

        public String getParttimeid() {
            return parttimeid;
        }

        public void setParttimeid(String parttimeid) {
            this.parttimeid = parttimeid;
        }
    }
}
