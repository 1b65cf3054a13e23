/*
 * Public-field schedule entry: a date, a schedule text and a weekday, all Strings.
 */
package com.jalnerex.ehealth.user.bean;

/** 医生排班日程
 *
 */
public class DoctorScheduleModel {
    public String Date;
    public String Schedule;
    /** 周 **/
     public String Weekday;
}
