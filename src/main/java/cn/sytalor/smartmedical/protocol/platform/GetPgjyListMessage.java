/*
 * Builds a request for the Pgjy service log entries tied to one alarm info id, and defines both
 * the reply and the PgjyBean record type it lists. The constructor wraps the id in the inner body.
 * The reply's list holds PgjyBean objects. Each one is a plain holder of ids, names, status codes,
 * evaluation data and time strings, read and written only through getters and setters.
 */
package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;

public class GetPgjyListMessage extends BaseMessage {
	
	public static final String ADDRESS = "/hrs/servlet/getPgjyServiceLogsByAlarmInfo";
	
	private GetPgjyListBody body;
	
	public GetPgjyListMessage(String alarmInfoId) {
		body = new GetPgjyListBody(alarmInfoId);
	}
	
	/**
	 * This body does not extend BaseBody, so this request has no page size or page number. Its
	 * super() call runs only Object's constructor.
	 */
	class GetPgjyListBody{
		private String alarmInfoId;
		public GetPgjyListBody(String alarmInfoId) {
			super();
			this.alarmInfoId = alarmInfoId;
		}
	}
	
	public static class GetPgjyListResponse extends ResponseBase{
		private List<PgjyBean> list;

		public List<PgjyBean> getList() {
			return list;
		}

		public void setList(List<PgjyBean> list) {
			this.list = list;
		}
		
		
	}
	
	/**
	 * This class is static nested, so it can be created without an enclosing message instance.
	 * Times are kept as strings and status and rating values as ints, with no parsing or range
	 * checks in any accessor.
	 */
	public static class PgjyBean {
		private String serviceLogId;
		private String hsId;
		/**
		 * hsType is an int here, while the request bodies in the history and diagnosis messages
		 * carry hsType as a String.
		 */
		private int hsType;
		private String hsDoctorId;
		private String hsDoctorAccount;
		private String hsDoctorName;
		private String hsDeptId;
		private String hsDeptName;
		private String userAccount;
		/**
		 * serviceStatus, evaluateStatus and evaluationStar are primitive ints, so each reads as 0
		 * when never set rather than as null.
		 */
		private int serviceStatus;
		private int evaluateStatus;
		private int evaluationStar;
		private String evaluationContent;
		private String evaluationTime;
		private String applyTime;
		/**
		 * pgjy and pgsj are held as plain strings and passed through unchanged by their accessors.
		 */
		private String pgjy;
		private String pgsj;
		
		public String getServiceLogId() {
			return serviceLogId;
		}
		public void setServiceLogId(String serviceLogId) {
			this.serviceLogId = serviceLogId;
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
		public String getHsDoctorId() {
			return hsDoctorId;
		}
		public void setHsDoctorId(String hsDoctorId) {
			this.hsDoctorId = hsDoctorId;
		}
		public String getHsDoctorAccount() {
			return hsDoctorAccount;
		}
		public void setHsDoctorAccount(String hsDoctorAccount) {
			this.hsDoctorAccount = hsDoctorAccount;
		}
		public String getHsDoctorName() {
			return hsDoctorName;
		}
		public void setHsDoctorName(String hsDoctorName) {
			this.hsDoctorName = hsDoctorName;
		}
		public String getHsDeptId() {
			return hsDeptId;
		}
		public void setHsDeptId(String hsDeptId) {
			this.hsDeptId = hsDeptId;
		}
		public String getHsDeptName() {
			return hsDeptName;
		}
		public void setHsDeptName(String hsDeptName) {
			this.hsDeptName = hsDeptName;
		}
		public String getUserAccount() {
			return userAccount;
		}
		public void setUserAccount(String userAccount) {
			this.userAccount = userAccount;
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
		public int getEvaluationStar() {
			return evaluationStar;
		}
		public void setEvaluationStar(int evaluationStar) {
			this.evaluationStar = evaluationStar;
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
		public String getApplyTime() {
			return applyTime;
		}
		public void setApplyTime(String applyTime) {
			this.applyTime = applyTime;
		}
		public String getPgjy() {
			return pgjy;
		}
		public void setPgjy(String pgjy) {
			this.pgjy = pgjy;
		}
		public String getPgsj() {
			return pgsj;
		}
		public void setPgsj(String pgsj) {
			this.pgsj = pgsj;
		}
		
	}
}
