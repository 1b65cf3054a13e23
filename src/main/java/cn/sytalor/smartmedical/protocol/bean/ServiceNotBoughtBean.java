/*
 * Holds one service entry's fields as mutable properties written through setters and read through
 * getters. Most String getters pass their field through judgeNullString, so callers get an empty
 * string instead of null. getExpertArea goes further and substitutes a fixed placeholder, while
 * getIsOnline returns its field untouched. The two price fields are primitive doubles and read 0.0
 * until set.
 */
package cn.sytalor.smartmedical.protocol.bean;

public class ServiceNotBoughtBean {


	private String rank; // 序号
	private String serviceId; // 服务系统内部编码
	private String serviceName; // 服务名称
	private String deptName; // 科室名称
	private String deptId;
	private String expertArea; // 擅长领域
	private String zylx;
	private String usable; // 是否可用
	private String hosSerId; // 医院服务系统编码

	/**
	 * Primitive, so an unset price reads 0.0 rather than null, and callers cannot tell an unset
	 * price from a zero one.
	 */
	private double price; // 价格
	private double oriPrice; // 原价
	private String doctorId;
	private String hospitalId; // 医院id
	private String hospitalName; // 医院名字
	private String doctorName; // 医生名字
	private String account;
	private String picUrl;
	private String isOnline;

	/**
	 * Maps null to the empty string and returns every other value unchanged, an empty string
	 * included. It is public, so code outside the getters can call it too.
	 */
	public String judgeNullString(String string)
	{
		return string == null ? "" : string;
	}


	public String getServiceId() {
		return judgeNullString(this.serviceId);
	}


	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}


	public String getHosSerId() {
		return judgeNullString(this.hosSerId);
	}


	public void setHosSerId(String hosSerId) {
		this.hosSerId = hosSerId;
	}


	public String getRank() {
		return judgeNullString(this.rank);
	}


	public void setRank(String rank) {
		this.rank = rank;
	}


	public String getServiceName() {
		return judgeNullString(this.serviceName);
	}


	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}


	public String getDeptName() {
		return judgeNullString(this.deptName);
	}


	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}


	/**
	 * Null and empty give the same result. Null becomes "" through judgeNullString, fails the
	 * length check and yields "无". A single space has length 1 and is returned as is.
	 */
	public String getExpertArea() {
		String area = judgeNullString(expertArea);
		if(area.length()>0){
			return area;
		}else{
			return "无";
		}
	}


	public void setExpertArea(String expertArea) {
		this.expertArea = expertArea;
	}


	public String getZylx() {
		return judgeNullString(this.zylx);
	}


	public void setZylx(String zylx) {
		this.zylx = zylx;
	}


	public double getPrice() {
		return price;
	}


	public void setPrice(double price) {
		this.price = price;
	}


	public double getOriPrice() {
		return oriPrice;
	}


	public void setOriPrice(double oriPrice) {
		this.oriPrice = oriPrice;
	}


	public String getDoctorId() {
		return judgeNullString(this.doctorId);
	}


	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}


	public String getHospitalId() {
		return judgeNullString(this.hospitalId);
	}


	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}


	public String getHospitalName() {
		return judgeNullString(this.hospitalName);
	}


	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}


	public String getDoctorName() {
		return judgeNullString(this.doctorName);
	}


	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}


	public String getDeptId() {
		return judgeNullString(this.deptId);
	}


	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}


	public String getAccount() {
		return judgeNullString(this.account);
	}


	public void setAccount(String account) {
		this.account = account;
	}


	public String getPicUrl() {
		return judgeNullString(this.picUrl);
	}


	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}


	public String getUsable() {
		return judgeNullString(this.usable);
	}


	public void setUsable(String usable) {
		this.usable = usable;
	}


	/**
	 * Unlike the other String getters this one skips judgeNullString, so it returns null when
	 * isOnline was never set.
	 */
	public String getIsOnline() {
		return isOnline;
	}


	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

}
