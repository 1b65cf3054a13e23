/*
 * Plain data holder for one service log record: its ids and type, the user and provider accounts
 * and display names, the doctor and department shown, status codes, evaluation details, request
 * and service times, the last chat message, and the problem text. It has only direct getters and
 * setters, with no validation or conversion, and reads and writes nothing itself.
 */
package cn.sytalor.smartmedical.protocol.bean;

public class ServiceHistoryBean {

	private String serviceLogId;
	private String serviceLogType;
	private String userAccount;
	private String hsId;
	/**
	 * hsType, serviceStatus and evaluateStatus are ints, so an unset value reads as 0 rather than
	 * null; no meaning for any code value is defined here.
	 */
	private int hsType;
	private String hsDoctorName;
	private String hsDoctorHeadImage;
	private String hsDeptName;
	private String serviceProviderAccount;
	private int serviceStatus;
	/**
	 * Kept apart from the evaluation fields below; nothing here ties the status to whether those
	 * fields are filled.
	 */
	private int evaluateStatus;
	private String evaluationContent;
	/**
	 * Times are kept as raw strings and never parsed or checked, so their format is whatever the
	 * setter receives.
	 */
	private String evaluationTime;
	/**
	 * The star rating is a String, not a number; callers must parse it themselves, and it may be
	 * null.
	 */
	private String evaluationStar;
	private String applyTime;
	private String serviceStartTime;
	private String serviceEndTime;
	/**
	 * These four fields describe only the latest chat message of the service, not the full
	 * history.
	 */
	private String lastChatlogAccount;
	private String lastChatlogTime;
	private String lastChatlogContent;
	private String lastChatlogType;
	private String userName;
	private String userHeadImage;
	private String serviceProviderName;
	private String problem;
	
	/**
	 * Every getter returns the stored value as is, so each String field can be null when it was
	 * never set.
	 */
	public String getServiceLogId() {
		return serviceLogId;
	}
	public void setServiceLogId(String serviceLogId) {
		this.serviceLogId = serviceLogId;
	}
	public String getServiceLogType() {
		return serviceLogType;
	}
	public void setServiceLogType(String serviceLogType) {
		this.serviceLogType = serviceLogType;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getHsId() {
		return hsId;
	}
	public void setHsId(String hsId) {
		this.hsId = hsId;
	}
	public int getHsType() {
		return hsType;
	}
	public void setHsType(int hsType) {
		this.hsType = hsType;
	}
	public String getHsDoctorName() {
		return hsDoctorName;
	}
	public void setHsDoctorName(String hsDoctorName) {
		this.hsDoctorName = hsDoctorName;
	}
	public String getHsDoctorHeadImage() {
		return hsDoctorHeadImage;
	}
	public void setHsDoctorHeadImage(String hsDoctorHeadImage) {
		this.hsDoctorHeadImage = hsDoctorHeadImage;
	}
	public String getHsDeptName() {
		return hsDeptName;
	}
	public void setHsDeptName(String hsDeptName) {
		this.hsDeptName = hsDeptName;
	}
	public String getServiceProviderAccount() {
		return serviceProviderAccount;
	}
	public void setServiceProviderAccount(String serviceProviderAccount) {
		this.serviceProviderAccount = serviceProviderAccount;
	}
	public int getServiceStatus() {
		return serviceStatus;
	}
	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}
	public int getEvaluateStatus() {
		return evaluateStatus;
	}
	public void setEvaluateStatus(int evaluateStatus) {
		this.evaluateStatus = evaluateStatus;
	}
	public String getEvaluationContent() {
		return evaluationContent;
	}
	public void setEvaluationContent(String evaluationContent) {
		this.evaluationContent = evaluationContent;
	}
	public String getEvaluationTime() {
		return evaluationTime;
	}
	public void setEvaluationTime(String evaluationTime) {
		this.evaluationTime = evaluationTime;
	}
	public String getEvaluationStar() {
		return evaluationStar;
	}
	public void setEvaluationStar(String evaluationStar) {
		this.evaluationStar = evaluationStar;
	}
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public String getServiceStartTime() {
		return serviceStartTime;
	}
	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}
	public String getServiceEndTime() {
		return serviceEndTime;
	}
	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}
	public String getLastChatlogAccount() {
		return lastChatlogAccount;
	}
	public void setLastChatlogAccount(String lastChatlogAccount) {
		this.lastChatlogAccount = lastChatlogAccount;
	}
	public String getLastChatlogTime() {
		return lastChatlogTime;
	}
	public void setLastChatlogTime(String lastChatlogTime) {
		this.lastChatlogTime = lastChatlogTime;
	}
	public String getLastChatlogContent() {
		return lastChatlogContent;
	}
	public void setLastChatlogContent(String lastChatlogContent) {
		this.lastChatlogContent = lastChatlogContent;
	}
	public String getLastChatlogType() {
		return lastChatlogType;
	}
	public void setLastChatlogType(String lastChatlogType) {
		this.lastChatlogType = lastChatlogType;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserHeadImage() {
		return userHeadImage;
	}
	public void setUserHeadImage(String userHeadImage) {
		this.userHeadImage = userHeadImage;
	}
	public String getServiceProviderName() {
		return serviceProviderName;
	}
	public void setServiceProviderName(String serviceProviderName) {
		this.serviceProviderName = serviceProviderName;
	}
	public String getProblem() {
		return problem;
	}
	public void setProblem(String problem) {
		this.problem = problem;
	}
}
