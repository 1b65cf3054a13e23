package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

import java.util.List;

/**
 * 查询医生列表: by name, area, district, hospital, department and title, one page at a time.
 */
public class MedicalDoctorListMessage extends BaseMessage {
	public static final String URL = "/hrs/servlet/searchDoctorList";
	private DoctorListBody body;

	public MedicalDoctorListMessage(String name, String areaCode, String districtCode,
			String hospitalCode, String deptCode, String jobTitle, int pageSize, int pageNum) {
		body = new DoctorListBody();
		body.name = name;
		body.areaCode = areaCode;
		body.districtCode = districtCode;
		body.hospitalCode = hospitalCode;
		body.deptCode = deptCode;
		body.jobTitle = jobTitle;
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}

	static class DoctorListBody extends BaseBody {
		String name;
		String areaCode;
		String districtCode;
		String hospitalCode;
		String deptCode;
		String jobTitle;
	}

	/** The page asked for, with the number of all doctors found. */
	public static class DoctorListResponse extends ResponseBase {
		private int total;
		private int pageNum;
		private List<DoctorBean> list;

		public int getTotal() {
			return total;
		}

		public int getPageNum() {
			return pageNum;
		}

		public List<DoctorBean> getList() {
			return list;
		}
	}
}
