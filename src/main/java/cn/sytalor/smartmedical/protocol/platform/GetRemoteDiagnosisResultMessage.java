/*
 * Builds a paged, filtered search of Yczd service history records and defines the reply that lists
 * ServiceHistoryBean entries. Keyword, hsType, evaluation status and a start and end date go into
 * the inner body, all as strings. Page number and size are then set on fields from BaseBody.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ServiceHistoryBean;

import java.util.List;

public class GetRemoteDiagnosisResultMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/searchYczdHistoryServiceLogsByUser";
	
	GetRemoteDiagnosisResultBody body;

	/**
	 * Dates pass through as strings with no parsing, and startDate is never compared with endDate.
	 * Five String filters in a row mean a swapped argument still compiles.
	 */
	public GetRemoteDiagnosisResultMessage(String keyWords, String hsType,
			String evaluateStatus, String startDate, String endDate,
			int pageSize, int pageNum) {
		body = new GetRemoteDiagnosisResultBody(keyWords, hsType, evaluateStatus, startDate, endDate);
		body.pageNum = pageNum;
		body.pageSize = pageSize;
	}
	
	class GetRemoteDiagnosisResultBody extends BaseBody {
		private String keyWords;
		private String hsType;
		private String evaluateStatus;
		private String startDate;
		private String endDate;
		
		public GetRemoteDiagnosisResultBody(
				String keyWords, String hsType, String evaluateStatus,
				String startDate, String endDate) {
			super();
			this.keyWords = keyWords;
			this.hsType = hsType;
			this.evaluateStatus = evaluateStatus;
			this.startDate = startDate;
			this.endDate = endDate;
		}
	}
	
	public static class RemoteDiagnosisResultResponse extends ResponseBase {
		private List<ServiceHistoryBean> list;

		public List<ServiceHistoryBean> getList() {
			return list;
		}

		public void setList(List<ServiceHistoryBean> list) {
			this.list = list;
		}
	}
}
