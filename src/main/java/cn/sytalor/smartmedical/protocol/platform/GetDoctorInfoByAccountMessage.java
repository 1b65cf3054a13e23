/*
 * Sends a single identifier in an inner body and declares a response holding two separate
 * DoctorBean objects. Although the class name mentions an account, the request key stored in the
 * body is healthServiceLogId.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

public class GetDoctorInfoByAccountMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getDoctorInfoByAccount";

	public GetDoctorInfoByAccountMessage(String healthServiceLogId){
		body = new GetDoctorInfoByAccountBody(healthServiceLogId);
	}

	GetDoctorInfoByAccountBody body;

	class GetDoctorInfoByAccountBody {
		public GetDoctorInfoByAccountBody(String healthServiceLogId) {
			this.healthServiceLogId = healthServiceLogId;
		}
		private String healthServiceLogId ;

	}

	public static class DoctorInfosResponse extends ResponseBase{

		/**
		 * The two doctor slots are independent. Each getter returns its field directly, so either
		 * one is null if the response never set it, and callers must check both.
		 */
		private DoctorBean hsDoctorInfo;
		private DoctorBean providerDoctorInfo;
		public DoctorBean getHsDoctorInfo() {
			return hsDoctorInfo;
		}
		public void setHsDoctorInfo(DoctorBean hsDoctorInfo) {
			this.hsDoctorInfo = hsDoctorInfo;
		}
		public DoctorBean getProviderDoctorInfo() {
			return providerDoctorInfo;
		}
		public void setProviderDoctorInfo(DoctorBean providerDoctorInfo) {
			this.providerDoctorInfo = providerDoctorInfo;
		}

	}
}
