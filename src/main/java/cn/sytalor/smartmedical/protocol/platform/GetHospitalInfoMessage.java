/*
 * Sends a hospitalId in an inner body and reads back a single HospitalBean. The response has the
 * same shape as GetHospitalBaseDeptMessage's, but the two are distinct classes.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.HospitalBean;

public class GetHospitalInfoMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getOneHospitalInfo";

	/**
	 * The id is stored as given, so a null argument stays null in the body.
	 */
	public GetHospitalInfoMessage(String hospitalId){
		this.body = new GetHospitalInfoBody(hospitalId);
	}

	GetHospitalInfoBody body;

	class GetHospitalInfoBody {
		private String hospitalId;
		public GetHospitalInfoBody(String hospitalId){
			this.hospitalId = hospitalId;
		}
	}

	public static class GetHospitalInfoResponse extends ResponseBase{

		private HospitalBean hospitalInfo;

		public HospitalBean getHospitalInfo() {
			return hospitalInfo;
		}

		public void setHospitalInfo(HospitalBean hospitalInfo) {
			this.hospitalInfo = hospitalInfo;
		}

	}
}
