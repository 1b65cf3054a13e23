package cn.sytalor.smartmedical.protocol.platform;

public class ApplicationMessage extends BaseMessage {
	public static final String URL = "/hrs/servlet/jtbcApplyManageServlet";
	private ApplicationBody body;

	/**
	 * @param hospitalId
	 *            医院id
	 * @param doctorCode
	 *            医生编号
	 * @param patientId
	 *            患者id
	 * @param type
	 *            预约类型
	 * @param masterId
	 *            主卡ID
	 * @param visitTime
	 *            出诊时段
	 * @param address
	 *            地址
	 */
	public ApplicationMessage(String hospitalId, String doctorCode,
			String patientId, String type, String masterId, String visitTime,
			String address) {
		// 以当前时间毫秒数作为主键ID
		String id = "" + System.currentTimeMillis();
		// The id is a millisecond count, so two messages built in the same millisecond get the
		// same id.
		body = new ApplicationBody(id, hospitalId,
				doctorCode, patientId, type, masterId, visitTime, address);
	}

	/**
	 * masterId comes before visitTime in both constructors; since all arguments are Strings, a
	 * swap would still compile.
	 */
	class ApplicationBody {
		private String id;
		private String hospitalId;
		private String doctorCode;
		private String patientId;
		private String type;
		private String visitTime;
		private String address;
		private String masterId;

		/**
		 * @param id
		 *            主键ID
		 * @param hospitalId
		 *            医院id
		 * @param doctorCode
		 *            医生编号
		 */
		public ApplicationBody(
				String id, String hospitalId, String doctorCode, String patientId,
				String type, String masterId, String visitTime, String address) {
			super();
			this.id = id;
			this.hospitalId = hospitalId;
			this.doctorCode = doctorCode;
			this.patientId = patientId;
			this.type = type;
			this.masterId = masterId;
			this.visitTime = visitTime;
			this.address = address;
		}
	}
}
