/*
 * Builds a request for the details of one order and defines two reply shapes: one lists
 * ServiceDetailBean entries, the other holds a single ServiceDetailBean. The constructor's
 * servicePackageId argument is stored in the body's serviceRecordId field, together with the order
 * type.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ServiceDetailBean;

import java.util.List;

public class GetServiceDetailMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getOrderServiceOrPackageDetails";
	
	GetServiceDetailBody body;
	
	public GetServiceDetailMessage(String servicePackageId, int orderType) {
		body = new GetServiceDetailBody(servicePackageId, orderType);
	}
	
	/**
	 * This body is not a BaseBody subclass, so it carries no paging fields.
	 */
	class GetServiceDetailBody {
		private String serviceRecordId;//服务记录id,当前订单的uuid
		private int orderType;//1：套餐订单；2：题包订单；3：服务订单
		
		public GetServiceDetailBody(
				String serviceRecordId, int orderType) {
			super();
			this.serviceRecordId = serviceRecordId;
			this.orderType = orderType;
		}
	}
	
	public static class GetServiceDetailResponse extends ResponseBase {
		private List<ServiceDetailBean> servicePackageDetails;

		/**
		 * The accessors are named getList and setList, but they read and write the
		 * servicePackageDetails field.
		 */
		public List<ServiceDetailBean> getList() {
			return servicePackageDetails;
		}

		public void setList(List<ServiceDetailBean> servicePackageDetails) {
			this.servicePackageDetails = servicePackageDetails;
		}
	}
	
	public static class GetServiceInfoResponse extends ResponseBase {
		private ServiceDetailBean serviceInfo;

		public ServiceDetailBean getServiceInfo() {
			return serviceInfo;
		}

		public void setServiceInfo(ServiceDetailBean serviceInfo) {
			this.serviceInfo = serviceInfo;
		}
	}
}
