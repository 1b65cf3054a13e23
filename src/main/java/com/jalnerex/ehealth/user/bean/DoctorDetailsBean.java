/*
 * Serializable profile of a doctor: icon, name, level, reservation count, speciality, a
 * canReservation int, a signed flag, hospital, department, clinic id and employee id. The
 * six-argument constructor fills only the display fields. The rest keep their defaults until their
 * setters are called.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class DoctorDetailsBean implements Serializable{
    /**
     * Fixed serialization id. A field added while this id stays the same loads from older
     * serialized copies at its default value.
     */
    private static final long serialVersionUID = 654321L;
    private String  ClinicId; // "d593ddb5-d3af-400a-8531-9d183d407c1e",
    private String DoctorIcon;
    private String DoctorName;
    private String DoctorLevel;
    /**
     * Kept as given. No code here increments it or relates it to canReservation.
     */
    private int ReservationCount;
    private String DoctorSpeciality;
    /**
     * An int rather than a boolean, with no limit to 0 or 1; callers decide what each value means.
     */
    private int canReservation;
    private boolean isSign; // 是否签约
    private String DoctorHospital; // 医院
    private String DoctorPart; // 部门
    private String EmployeeId; // 员工ID

    public DoctorDetailsBean() {
    }

    /**
     * Leaves isSign false and the four Strings it does not take (ClinicId, DoctorHospital,
     * DoctorPart, EmployeeId) null.
     */
    public DoctorDetailsBean(String doctorIcon, String doctorName, String doctorLevel, int reservationCount, String doctorSpeciality, int canReservation) {
        DoctorIcon = doctorIcon;
        DoctorName = doctorName;
        DoctorLevel = doctorLevel;
        ReservationCount = reservationCount;
        DoctorSpeciality = doctorSpeciality;
        this.canReservation = canReservation;
    }

    public String getDoctorHospital() {
        return DoctorHospital;
    }

    public void setDoctorHospital(String doctorHospital) {
        DoctorHospital = doctorHospital;
    }

    public String getDoctorPart() {
        return DoctorPart;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public void setDoctorPart(String doctorPart) {
        DoctorPart = doctorPart;
    }

    public boolean isSign() {
        return isSign;
    }

    public String getDoctorIcon() {
        return DoctorIcon;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public String getDoctorLevel() {
        return DoctorLevel;
    }

    public int getReservationCount() {
        return ReservationCount;
    }

    public String getDoctorSpeciality() {
        return DoctorSpeciality;
    }

    public int getCanReservation() {
        return canReservation;
    }

    public void setDoctorIcon(String doctorIcon) {
        DoctorIcon = doctorIcon;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public void setDoctorLevel(String doctorLevel) {
        DoctorLevel = doctorLevel;
    }

    public void setReservationCount(int reservationCount) {
        ReservationCount = reservationCount;
    }

    public void setDoctorSpeciality(String doctorSpeciality) {
        DoctorSpeciality = doctorSpeciality;
    }

    public String getClinicId() {
        return ClinicId;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public void setClinicId(String clinicId) {
        ClinicId = clinicId;
    }

    public void setCanReservation(int canReservation) {
        this.canReservation = canReservation;
    }
}
