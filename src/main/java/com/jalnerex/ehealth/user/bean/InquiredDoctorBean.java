/*
 * Carries one doctor a user has consulted together with the order that links them. The doctor side
 * holds id, name, image URL, department, hospital, occupation and consult price, plus XMPP
 * registration, online and health-manager values and the visit state. The order side holds the
 * order number, id, type and type name. Every value, including the flag-like ones and the price,
 * is kept as a String exactly as set, so callers must compare or parse it themselves. There is no
 * constructor and no validation, and unset fields read as null.
 */
package com.jalnerex.ehealth.user.bean;

public class InquiredDoctorBean {
	private String DoctorId;
	private String DoctorName;
	private String ImageUrl;
	private String Department;
	/**
	 * Flag-like values are stored as text, and nothing here converts them to boolean, so checks
	 * must compare against the string form the data uses.
	 */
	private String IsXmppRegistered;
	private String IsOnline;
	private String IsHealthManager;
	private String WorkingHospital;
	/**
	 * Kept as a String, so arithmetic on the price needs parsing, and a null or empty value must
	 * be handled by the caller.
	 */
	private String ConsultPrice;
	private String VisitState;
	/**
	 * FOrderNo and OrderId are separate fields with independent setters; nothing in this class
	 * ties one to the other.
	 */
	private String FOrderNo;
    private String OrderType;
	private String OrderTypeName;
	private String Occupation;
	private String OrderId;
	
	public void setDoctorId(String doctorId) {
		DoctorId = doctorId;
	}
	public String getDoctorId() {
		return DoctorId;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public void setDepartment(String department) {
		Department = department;
	}
	public void setIsXmppRegistered(String isXmppRegistered) {
		IsXmppRegistered = isXmppRegistered;
	}
	public void setIsOnline(String isOnline) {
		IsOnline = isOnline;
	}
	public void setIsHealthManager(String isHealthManager) {
		IsHealthManager = isHealthManager;
	}
	public void setWorkingHospital(String workingHospital) {
		WorkingHospital = workingHospital;
	}
	public void setConsultPrice(String consultPrice) {
		ConsultPrice = consultPrice;
	}
	public void setVisitState(String visitState) {
		VisitState = visitState;
	}
	public void setFOrderNo(String fOrderNo) {
		FOrderNo = fOrderNo;
	}
	public void setOrderType(String orderType){
		OrderType =orderType;
	}
	public void setOrderTypeName(String orderTypeName) {
		OrderTypeName = orderTypeName;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public void setOccupation(String occupation) {
		Occupation = occupation;
	}
	public String getDoctorName() {
		return DoctorName;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public String getDepartment() {
		return Department;
	}
	public String getIsXmppRegistered() {
		return IsXmppRegistered;
	}
	public String getIsOnline() {
		return IsOnline;
	}
	public String getIsHealthManager() {
		return IsHealthManager;
	}
	public String getWorkingHospital() {
		return WorkingHospital;
	}
	public String getConsultPrice() {
		return ConsultPrice;
	}
	public String getVisitState() {
		return VisitState;
	}
	public String getFOrderNo() {
		return FOrderNo;
	}
	public String getOrderType(){
		return OrderType;
	}
	public String getOrderTypeName() {
		return OrderTypeName;
	}
	public String getOrderId() {
		return OrderId;
	}
	public String getOccupation() {
		return Occupation;
	}

}
