/*
 * Builds a request for bought services, filtered by a service type and paged, and defines the
 * reply that carries those services as a list of ServiceBoughtBean. The endpoint path is in
 * ADDRESS. The constructor fills the inner body first, then sets the paging fields that body
 * inherits from BaseBody.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ServiceBoughtBean;

import java.util.List;

public class GetMyBoughtServicesMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/searchMyOrderHosServicesByUser";
	
	GetMyBoughtServicesBody body;
	
	public GetMyBoughtServicesMessage(String serviceType, int pageSize, int pageNum) {
		body = new GetMyBoughtServicesBody(serviceType);
		body.pageNum = pageNum;
		body.pageSize = pageSize;
	}
	
	class GetMyBoughtServicesBody extends BaseBody {
		private String serviceType;
		
		public GetMyBoughtServicesBody(String serviceType) {
			super();
			this.serviceType = serviceType;
		}
	}
	
	public static class GetMyBoughtServicesResponse extends ResponseBase {
		private List<ServiceBoughtBean> list;

		public List<ServiceBoughtBean> getList() {
			return list;
		}

		public void setList(List<ServiceBoughtBean> list) {
			this.list = list;
		}
	}
}
