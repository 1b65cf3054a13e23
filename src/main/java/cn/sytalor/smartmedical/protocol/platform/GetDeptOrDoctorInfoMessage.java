/*
 * Carries hospitalId, hospitalName, deptId and doctorId in an inner body that the constructor
 * builds. No paging fields and no response type are declared here.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class GetDeptOrDoctorInfoMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/findOneDeptOrDoctorInfoServlet";

	public GetDeptOrDoctorInfoMessage(String hospitalId, String hospitalName,
			String deptId, String doctorId) {
		body = new GetDeptOrDoctorInfoBody(hospitalId,hospitalName,deptId,doctorId);
	}


	GetDeptOrDoctorInfoBody body;

	class GetDeptOrDoctorInfoBody {
		/**
		 * Stores each argument as given, nulls included, so passing null leaves that key null in
		 * the body.
		 */
		public GetDeptOrDoctorInfoBody(
				String hospitalId, String hospitalName, String deptId,
				String doctorId) {
			this.hospitalId = hospitalId;
			this.hospitalName = hospitalName;
			this.deptId = deptId;
			this.doctorId = doctorId;
		}
		private String hospitalId ;
		private String hospitalName ;
		private String deptId ;
		private String doctorId;

	}
}
