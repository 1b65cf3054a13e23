package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;

/**
 * A doctor as the platform's doctor lists give it; handed to the doctor screens as "doctor".
 */
public class DoctorBean implements Serializable {

	private String id;
	private String code; // 医生编码
	private String name;
	private String title; // 职称
	private String account; // 聊天账号
	private String hospitalcode;
	private java.util.List<ServiceBean> serviceList; // 医生服务项目
	private String hospitalName;
	private String deptCode;
	private String deptName;
	private String picUrl;
	private String description;
	private String expertArea; // 擅长
	private String isOnline; // "1" 在线
	private boolean favourite;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getAccount() {
		return account;
	}

	public String getHospitalcode() {
		return hospitalcode;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getExpertArea() {
		return expertArea;
	}

	public String getIsOnline() {
		return isOnline;
	}

	public java.util.List<ServiceBean> getServiceList() {
		return serviceList;
	}

	public boolean isFavourite() {
		return favourite;
	}

	/** Whether the user (the platform marks it for the user who asked) keeps the doctor among favourites. */
	public boolean isFavourite(String userId) {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}
}
