/*
 * Public-field record for one online consultation entry: price, department, doctor id, name and
 * image, several string flags, order id and type, visit state and hospital. Callers read and write
 * the fields directly, with no accessors or validation.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/** 医患沟通-在线问诊
 *
 */
public class DoctorCommunicationModel implements Serializable {

    public String ConsultPrice;
    public String Department;//" : "科室",
    public String DoctorId;//" : "d593ddb5-d3af-400a-8531-9d183d407c1e",
    public String DoctorName;
    public String ImageUrl;
    public String IsHealthManager;//" : 1,
    public String IsOnline;//" : 1,
    public String IsXmppRegistered;//" : 1,
    public String OrderId;//" : "63",
    public String OrderType;//" : "1",
    public String VisitState;//" : "待就诊"
    public String WorkingHospital;
}
