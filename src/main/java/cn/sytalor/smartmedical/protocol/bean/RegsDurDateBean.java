package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;

/**
 * One bookable registration period of a doctor: its date, weekday, morning or afternoon, and the
 * places left of all.
 */
public class RegsDurDateBean implements Serializable {

	private String regDate;
	private String weekDay;
	private String timeFlag;
	private String leaveCount;
	private String totalCount;
	private String reginfoID; // 挂号序号: the doctor's place of the day and time

	public String getReginfoID() {
		return reginfoID;
	}

	public String getRegDate() {
		return regDate;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public String getTimeFlag() {
		return timeFlag;
	}

	public String getLeaveCount() {
		return leaveCount;
	}

	public String getTotalCount() {
		return totalCount;
	}
}
