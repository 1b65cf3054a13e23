/*
 * Carries one bookable registration slot as a serializable value object: doctor, department, fee,
 * visit date, schedule identifiers and time window. Every field is a string, and every accessor
 * stores or returns it unchanged, so dates, times and fees stay as text with no parsing,
 * formatting or range checks. Any field that is never set stays null. The accessor pairs are
 * independent: setting starttime or endtime does not update timeinterval, so a caller that fills
 * both forms must keep them consistent itself.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class ReserveBean implements Serializable {
    /**
     * Version 1 is the serialization stamp. Changing it makes previously serialized beans
     * unreadable, so change it only when an incompatible field change must reject them.
     */
    private static final long serialVersionUID = 1L;

    private String doctorno;// 医生编号
    private String doctorName;// 医生姓名
    private String doctorTitle;// 医生级别
    private String depName;// 科室名称
    /**
     * The fee is held as text, so arithmetic or currency formatting needs parsing by the caller
     * first.
     */
    private String fee;// 号费
    private String outpdate;// 就诊日期
    private String deptcode;// 科室编号
    private String outptypename;// 号类别名称
    private String hospitalname;// 医院

    /**
     * scheduleid and parttimeid are stored as opaque strings and handed back exactly as given,
     * with no format check.
     */
    private String scheduleid;// 排班id
    private String parttimeid;// 排班speno
    private String regflag;// 挂号类型

    /**
     * No format is enforced for starttime, endtime or reserveFlag, so they hold whatever text the
     * filler supplies.
     */
    private String starttime;
    private String endtime;
    private String reserveFlag;
    private String timeinterval;//时间段
    public String getTimeinterval() {
        return timeinterval;
    }

    public void setTimeinterval(String timeinterval) {
        this.timeinterval = timeinterval;
    }

    public String getReserveFlag() {
        return reserveFlag;
    }

    public void setReserveFlag(String reserveFlag) {
        this.reserveFlag = reserveFlag;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getRegflag() {
        return regflag;
    }

    public void setRegflag(String regflag) {
        this.regflag = regflag;
    }

    public String getParttimeid() {
        return parttimeid;
    }

    public void setParttimeid(String parttimeid) {
        this.parttimeid = parttimeid;
    }

    public String getScheduleid() {
        return scheduleid;
    }

    public void setScheduleid(String scheduleid) {
        this.scheduleid = scheduleid;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDeptcode() {
        return deptcode;
    }

    public void setDeptcode(String deptcode) {
        this.deptcode = deptcode;
    }

    public String getOutpdate() {
        return outpdate;
    }

    public void setOutpdate(String outpdate) {
        this.outpdate = outpdate;
    }

    public String getDoctorno() {
        return doctorno;
    }

    public void setDoctorno(String doctorno) {
        this.doctorno = doctorno;
    }

    public String getOutptypename() {
        return outptypename;
    }

    public void setOutptypename(String outptypename) {
        this.outptypename = outptypename;
    }
}
