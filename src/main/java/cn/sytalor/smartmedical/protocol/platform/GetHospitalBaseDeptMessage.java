/*
 * Sends a hospitalCode in an inner body and reads back one HospitalBean under hospitalInfo.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.HospitalBean;

public class GetHospitalBaseDeptMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getOneHospitalBaseDept";


	public GetHospitalBaseDeptMessage(String hospitalCode){
		this.body = new GGetHospitalBaseDeptBody(hospitalCode);
	}

	GGetHospitalBaseDeptBody body;

	/**
	 * The doubled G in the class name appears only in this file. The request key is hospitalCode,
	 * whereas GetHospitalInfoMessage uses hospitalId.
	 */
	class GGetHospitalBaseDeptBody {
		private String hospitalCode;
		public GGetHospitalBaseDeptBody(String hospitalCode){
			this.hospitalCode = hospitalCode;
		}
	}

	public static class GetHospitalBaseDeptResponse extends ResponseBase {

		private HospitalBean hospitalInfo;

		public HospitalBean getHospitalInfo() {
			return hospitalInfo;
		}

		public void setHospitalInfo(HospitalBean hospitalInfo) {
			this.hospitalInfo = hospitalInfo;
		}

	}
}
