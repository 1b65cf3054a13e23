package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;

/**
 * An application for a hospital service, as the platform's application list gives it.
 */
public class MyApplicationBean implements Serializable {

	private String id;
	private String typeName; // 住院、家庭病床 …
	private String createTime;
	private String hospitalName;
	private String userName;
	private String sex; // 1 男, 2 女
	private String mobile;
	private String status; // -1 … as application_status lists them, shifted by one

	public String getId() {
		return id;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getUserName() {
		return userName;
	}

	public String getSexText() {
		return "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "";
	}

	public String getMobile() {
		return mobile;
	}

	public String getStatus() {
		return status;
	}
}
