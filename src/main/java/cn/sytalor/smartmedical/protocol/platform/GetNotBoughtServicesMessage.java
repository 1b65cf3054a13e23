/*
 * Builds a paged search for services filtered by code, name, hospital id, region codes and
 * department code, and defines the reply that holds ServiceNotBoughtBean entries. The constructor
 * passes the seven filters to the inner body. It then writes pageSize and pageNum into fields that
 * body gets from BaseBody.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ServiceNotBoughtBean;

import java.util.List;

public class GetNotBoughtServicesMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getServiceByDocOrDeptServlet";
	
	GetNotOrderHosServicesBody body;

	/**
	 * All arguments are stored as given, with no null or empty check. pageSize comes before
	 * pageNum here, and both are ints, so a swapped call still compiles.
	 */
	public GetNotBoughtServicesMessage(String code, String name, String hosId,
			String privinceCode, String cityCode, String areaCode,
			String deptCode, int pageSize, int pageNum) {
		body = new GetNotOrderHosServicesBody(code, name, hosId,
				privinceCode, cityCode, areaCode, deptCode);
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}

	class GetNotOrderHosServicesBody extends BaseBody {
		private String code;
		private String name;
		private String hosId;
		private String privinceCode;
		private String cityCode;
		private String areaCode;
		private String deptCode;

		public GetNotOrderHosServicesBody(
				String code, String name, String hosId, String privinceCode,
				String cityCode, String areaCode, String deptCode) {
			super();
			this.code = code;
			this.name = name;
			this.hosId = hosId;
			this.privinceCode = privinceCode;
			this.cityCode = cityCode;
			this.areaCode = areaCode;
			this.deptCode = deptCode;
		}
	}
	
	public static class GetNotBoughtServicesResponse extends ResponseBase {
		private List<ServiceNotBoughtBean> list;

		public List<ServiceNotBoughtBean> getList() {
			return list;
		}

		public void setList(List<ServiceNotBoughtBean> list) {
			this.list = list;
		}
	}
}
