/*
 * Wraps one identifier in an inner body and declares a response that holds a single
 * ServiceHistoryBean under obj.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ServiceHistoryBean;

public class GetHistoryServiceInfoMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getHistoryServiceLogByUser";

	public GetHistoryServiceInfoMessage(String orderNo){
		this.body = new GetHistoryServiceInfoInfoBody(orderNo);
	}

	private GetHistoryServiceInfoInfoBody body;

	class GetHistoryServiceInfoInfoBody {
		private String serviceLogId;
		/**
		 * The parameter is named orderNo but is stored in serviceLogId, so the body's key is
		 * serviceLogId whatever the caller passes.
		 */
		public GetHistoryServiceInfoInfoBody(String orderNo){
			this.serviceLogId = orderNo;
		}
	}

	public static class GetHistoryServiceInfoResponse extends ResponseBase {


		private ServiceHistoryBean obj;


		public ServiceHistoryBean getObj() {
			return obj;
		}


		public void setObj(ServiceHistoryBean obj) {
			this.obj = obj;
		}

	}
}
