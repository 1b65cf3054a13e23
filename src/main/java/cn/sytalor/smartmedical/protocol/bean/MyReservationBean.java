/*
 * Holds one booked registration as read-only values and can be passed between screens by
 * serialization. Several getters come in two spellings, such as getHospitalName and
 * getHospitalname, and both return the same field.
 */
package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;

/**
 * A registration booked, as the platform's registration list gives it.
 */
public class MyReservationBean implements Serializable {

	private String id;
	private String hospitalName;
	private String deptName;
	private String doctorName;
	private String regDate;
	private String timeFlag; // 上午、下午
	private String status; // the number of its name in reservation_status
	private String typeText; // the service booked (预约挂号 …)
	private String patientName;
	private String gender;
	private String phone;

	public String getId() {
		return id;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getRegDate() {
		return regDate;
	}

	public String getTimeFlag() {
		return timeFlag;
	}

	public String getStatus() {
		return status;
	}

	public String getTypeText() {
		return typeText;
	}

	/**
	 * Joins the date and the half-day with one space, so a date D and timeFlag 上午 give "D 上午"; a
	 * null part shows up as the text null.
	 */
	public String getVisitTime() {
		return regDate + " " + timeFlag;
	}

	/**
	 * This is the lower-case variant of getHospitalName and returns the same value.
	 */
	public String getHospitalname() {
		return hospitalName;
	}

	public String getDeptname() {
		return deptName;
	}

	public String getDoctorname() {
		return doctorName;
	}

	public String getPatientname() {
		return patientName;
	}

	public String getGender() {
		return gender;
	}

	public String getPhone() {
		return phone;
	}
}
