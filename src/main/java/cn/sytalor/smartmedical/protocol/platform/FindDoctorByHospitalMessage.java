package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

import java.util.List;

/**
 * The doctors of a hospital (by its code), of one department when a code is given, a page at a
 * time.
 */
public class FindDoctorByHospitalMessage extends BaseMessage {

	public static final String URL = "/hrs/servlet/findDoctorsByHospital";

	private FindDoctorBody body;

	public FindDoctorByHospitalMessage(String hospitalCode, String deptCode, int pageSize, int pageNum) {
		body = new FindDoctorBody(hospitalCode, deptCode);
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}

	class FindDoctorBody extends BaseBody {
		private String hospitalCode;
		private String deptCode;

		FindDoctorBody(String hospitalCode, String deptCode) {
			this.hospitalCode = hospitalCode;
			this.deptCode = deptCode;
		}
	}

	public static class FindDoctorResponse extends ResponseBase {
		private List<DoctorBean> list;

		public List<DoctorBean> getList() {
			return list;
		}
	}
}
