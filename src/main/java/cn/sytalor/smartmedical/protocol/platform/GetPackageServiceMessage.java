/*
 * Builds a paged request for the service packages of a hospital, department or doctor, and defines
 * the reply that lists PackageServiceBean entries. The three ids go to the inner body in the order
 * hospital, department, doctor. Paging is set afterwards on fields inherited from BaseBody.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;

import java.util.List;

public class GetPackageServiceMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getOneDeptOrDoctorServicePackage";
	
	private GetPackageServiceBody body;
	
	public GetPackageServiceMessage(String hospitalId, String deptId, String doctorId, int pageSize, int pageNum) {
		body = new GetPackageServiceBody(hospitalId, deptId, doctorId);
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}
	
	class GetPackageServiceBody extends BaseBody {
		private String hospitalId;
		private String deptId;
		private String doctorId;
		
		public GetPackageServiceBody(String hospitalId, String deptId, String doctorId) {
			super();
			this.hospitalId = hospitalId;
			this.deptId = deptId;
			this.doctorId = doctorId;
		}
	}
	
	/**
	 * The list field stays null until setList is called, so readers of getList must allow for
	 * null.
	 */
	public static class PackageServiceResponse extends ResponseBase {
		private List<PackageServiceBean> list;

		public List<PackageServiceBean> getList() {
			return list;
		}

		public void setList(List<PackageServiceBean> list) {
			this.list = list;
		}
	}
}
