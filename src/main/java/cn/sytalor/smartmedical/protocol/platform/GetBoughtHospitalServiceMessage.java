/*
 * Combines hospital identity and a type string with paging. The constructor builds a BaseBody
 * subclass carrying hospitalId, hospitalName and type, then sets the inherited pageNum and
 * pageSize on it. The response holds a DoctorBean list named ksmap.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

import java.util.List;

public class GetBoughtHospitalServiceMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getUserOneHospitalServiceServlet";
	public GetBoughtHospitalServiceMessage(String hospitalId, String hospitalName,
			String type,int pageSize,int pageNum) {
		// The body must be created before the paging fields are set, because this field has no
		// initializer and would still be null.
		body = new GetBoughtHospitalServiceBody(hospitalId,hospitalName,type);
		body.pageNum = pageNum;
		body.pageSize = pageSize;
	}
	GetBoughtHospitalServiceBody body;

	class GetBoughtHospitalServiceBody extends BaseBody {
		public GetBoughtHospitalServiceBody(String hospitalId,
				String hospitalName, String type) {
			super();
			this.hospitalId = hospitalId;
			this.hospitalName = hospitalName;
			this.type = type;
		}
		private String hospitalId ;
		private String hospitalName ;
		private String type;

	}

	/**
	 * Has the same name as the response in GetBoughtDoctorServiceMessage but is a separate nested
	 * class that reads ksmap instead of ysmap.
	 */
	public static class GetBoughtDoctorResponse extends ResponseBase {

		private List<DoctorBean> ksmap;

		public List<DoctorBean> getKsmap() {
			return ksmap;
		}

		public void setKsmap(List<DoctorBean> ksmap) {
			this.ksmap = ksmap;
		}

	}
}
