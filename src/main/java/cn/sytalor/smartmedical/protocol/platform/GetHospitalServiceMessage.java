/*
 * Builds a paged request carrying hospitalId, type and serviceCode in a BaseBody subclass, then
 * sets its inherited pageSize and pageNum after creating it. Two response types are declared: one
 * returns DeptBean entries under ksmap and the other returns DoctorBean entries under ysmap.
 * Nothing here chooses between them, so the caller decides which one to read.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.DeptBean;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

import java.util.List;

public class GetHospitalServiceMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getOneHospitalSerServlet";
	public GetHospitalServiceMessage(String hospitalId, 
			String type,String serviceCode,int pageSize,int pageNum) {
		this.body = new GetHospitalServiceBody(hospitalId,type,serviceCode);
		this.body.pageSize = pageSize;
		this.body.pageNum = pageNum;
	}

	private GetHospitalServiceBody body;

	class GetHospitalServiceBody extends BaseBody {
		public GetHospitalServiceBody(
				String hospitalId, String type, String serviceCode) {
			super();
			this.hospitalId = hospitalId;
			this.type = type;
			this.serviceCode = serviceCode;
		}
		private String hospitalId ;
		private String type;
		private String serviceCode;

	}

	/**
	 * Uses the same field name, ksmap, as the response in GetBoughtHospitalServiceMessage, but its
	 * elements are DeptBean rather than DoctorBean.
	 */
	public static class DeptServiceResponse extends ResponseBase {

		private List<DeptBean> ksmap;


		public List<DeptBean> getKsmap() {
			return ksmap;
		}


		public void setKsmap(List<DeptBean> ksmap) {
			this.ksmap = ksmap;
		}

	}

	public static class DoctorServiceResponse extends ResponseBase {

		private List<DoctorBean> ysmap;

		public List<DoctorBean> getYsmap() {
			return ysmap;
		}

		public void setYsmap(List<DoctorBean> ysmap) {
			this.ysmap = ysmap;
		}

	}
}
