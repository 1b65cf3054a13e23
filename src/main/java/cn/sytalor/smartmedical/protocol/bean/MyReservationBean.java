package cn.sytalor.smartmedical.protocol.bean;

/**
 * A registration booked, as the platform's registration list gives it.
 */
public class MyReservationBean {

	private String id;
	private String hospitalName;
	private String deptName;
	private String doctorName;
	private String regDate;
	private String timeFlag; // 上午、下午
	private String status; // the number of its name in reservation_status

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
}
