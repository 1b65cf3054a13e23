/*
 * Wraps one hosSerId in an inner body object that the constructor creates, and declares a response
 * type holding a single ServiceBean.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ServiceBean;

public class GetBaseServiceInfoMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getServiceInfo";


	public GetBaseServiceInfoMessage(String hosSerId){
		this.body = new GetBaseServiceInfoBody(hosSerId);
	}
	private GetBaseServiceInfoBody body;

	class GetBaseServiceInfoBody{
		private String hosSerId;
		public GetBaseServiceInfoBody(String hosSerId){
			this.hosSerId = hosSerId;
		}
	}

	public static class BaseServiceInfoResponse extends ResponseBase{

		/**
		 * Unlike the other fields, this name starts with an upper-case letter. The setter assigns
		 * it without this, which works because the parameter name differs in case.
		 */
		private ServiceBean ServicePackageInfo;

		public ServiceBean getServicePackageInfo() {
			return ServicePackageInfo;
		}

		public void setServicePackageInfo(ServiceBean servicePackageInfo) {
			ServicePackageInfo = servicePackageInfo;
		}
	}
}
