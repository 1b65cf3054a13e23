/*
 * Builds a lookup of one service package by its id and defines the reply that holds a single
 * PackageServiceBean.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;

public class GetPackageServiceInfoMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getServicePackageInfo";
	
	private GetBaseServiceInfoBody body;
	
	public GetPackageServiceInfoMessage(String packageId) {
		body = new GetBaseServiceInfoBody(packageId);
	}
	
	/**
	 * Unlike the paged bodies, this one does not extend BaseBody, so it carries only the id and no
	 * paging fields.
	 */
	class GetBaseServiceInfoBody {
		private String id;
		
		public GetBaseServiceInfoBody(String id) {
			this.id = id;
		}
	}
	
	public static class PackageServiceInfoResponse extends ResponseBase {
		private PackageServiceBean ServicePackageInfo;

		public PackageServiceBean getServicePackageInfo() {
			return ServicePackageInfo;
		}

		public void setServicePackageInfo(PackageServiceBean servicePackageInfo) {
			this.ServicePackageInfo = servicePackageInfo;
		}
	}
}
