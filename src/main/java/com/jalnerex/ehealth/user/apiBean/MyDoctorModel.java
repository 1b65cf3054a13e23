package com.jalnerex.ehealth.user.apiBean;

/**
 * 我的医生
 */

public class MyDoctorModel {
    /**
     * 上次时间
     */
    public String Time;
    /**
     * 医生姓名
     */
    public String DoctorName;
}
