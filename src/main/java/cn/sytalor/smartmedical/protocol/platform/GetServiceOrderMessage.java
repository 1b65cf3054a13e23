/*
 * Builds a paged request for service orders filtered by one status string, and defines the reply
 * that lists ServiceOrderBean entries. The body holds only the status. pageNum and pageSize are
 * set after construction on fields inherited from BaseBody.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ServiceOrderBean;

import java.util.List;

public class GetServiceOrderMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/searchMyServiceOrderList";
	
	GetServiceOrderBody body;

	public GetServiceOrderMessage(String status, int pageSize, int pageNum) {
		body = new GetServiceOrderBody(status);
		body.pageNum = pageNum;
		body.pageSize = pageSize;
	}
	
	class GetServiceOrderBody extends BaseBody {
		private String status;

		public GetServiceOrderBody(
				String status) {
			super();
			this.status = status;
		}
	}
	
	public static class GetServiceOrderResponse extends ResponseBase {
		private List<ServiceOrderBean> list;

		public List<ServiceOrderBean> getList() {
			return list;
		}

		public void setList(List<ServiceOrderBean> list) {
			this.list = list;
		}
	}
}
