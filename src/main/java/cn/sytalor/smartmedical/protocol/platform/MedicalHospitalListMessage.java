package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.HospitalBean;

import java.util.List;

/**
 * 查询医院列表: by name, province, city, district and rank, one page at a time.
 */
public class MedicalHospitalListMessage extends BaseMessage {
	public static final String URL = "/hrs/servlet/searchHospitalList";
	private HospitalListBody body;

	public MedicalHospitalListMessage(String name, String provinceCode, String cityCode,
			String districtCode, String rank, int pageSize, int pageNum) {
		body = new HospitalListBody();
		body.name = name;
		body.provinceCode = provinceCode;
		body.cityCode = cityCode;
		body.districtCode = districtCode;
		body.rank = rank;
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}

	static class HospitalListBody extends BaseBody {
		String name;
		String provinceCode;
		String cityCode;
		String districtCode;
		String rank;
	}

	/** The page asked for, with the number of all hospitals found. */
	public static class HospitalListResponse extends ResponseBase {
		private int total;
		private int pageNum;
		private List<HospitalBean> list;

		public int getTotal() {
			return total;
		}

		public int getPageNum() {
			return pageNum;
		}

		public List<HospitalBean> getList() {
			return list;
		}
	}
}
