/*
 * Builds a paged search of service history, filtered by service type, keyword, hsType, service
 * status, evaluation status and a date range, and defines the reply that lists ServiceHistoryBean
 * entries. Each filter is a string passed unchanged to the inner body. pageSize and pageNum are
 * then set on fields that body gets from BaseBody.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ServiceHistoryBean;

import java.util.List;

public class GetServiceHistoryMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/searchHistoryServiceLogsByUser";
	
	GetServiceHistoryBody body;

	/**
	 * The seven String filters must stay in the same order as the body constructor's parameters.
	 * Because they share one type, a swap would still compile.
	 */
	public GetServiceHistoryMessage(String serviceType, String keyWords, String hsType,
			String serviceStatus, String evaluateStatus, String startDate,
			String endDate, int pageSize, int pageNum) {
		body = new GetServiceHistoryBody(serviceType, keyWords, hsType, serviceStatus, evaluateStatus, startDate, endDate);
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}
	
	class GetServiceHistoryBody extends BaseBody {
		private String serviceType;
		private String keyWords;
		private String hsType;
		private String serviceStatus;
		private String evaluateStatus;
		private String startDate;
		private String endDate;
		
		public GetServiceHistoryBody(
				String serviceType, String keyWords, String hsType,
				String serviceStatus, String evaluateStatus, String startDate,
				String endDate) {
			super();
			this.serviceType = serviceType;
			this.keyWords = keyWords;
			this.hsType = hsType;
			this.serviceStatus = serviceStatus;
			this.evaluateStatus = evaluateStatus;
			this.startDate = startDate;
			this.endDate = endDate;
		}
		
	}
	
	public static class GetServiceHistoryResponse extends ResponseBase {

		private List<ServiceHistoryBean> list;

		public List<ServiceHistoryBean> getList() {
			return list;
		}

		public void setList(List<ServiceHistoryBean> list) {
			this.list = list;
		}
		
	}
}
