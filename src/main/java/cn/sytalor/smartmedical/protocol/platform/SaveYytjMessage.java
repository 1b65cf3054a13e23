/*
 * Builds the request for the appointment statistics endpoint at URL. The constructor packs the
 * patient id, hospital code, visit time and time flag into a SaveYytjBody, held in body.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 预约统计
 */
public class SaveYytjMessage extends BaseMessage {

	/**
	 * This is an inner class, not a static one, so each instance belongs to a SaveYytjMessage; it
	 * keeps the four constructor arguments unchanged.
	 */
	public class SaveYytjBody {
		private String patientId;
		private String hospitalCode;
		private String visitTime;
		private String timeflag;
		
		public SaveYytjBody(String patientId, String hospitalCode,
				String visitTime, String timeflag) {
			super();
			this.patientId = patientId;
			this.hospitalCode = hospitalCode;
			this.visitTime = visitTime;
			this.timeflag = timeflag;
		}
	}

	public static final String URL = "/hrs/servlet/saveYytj";
	private SaveYytjBody body;

	public SaveYytjMessage(String patientId, String hospitalCode,
			String visitTime, String timeflag) {
		super();
		body = new SaveYytjBody(patientId, hospitalCode, visitTime, timeflag);
	}

}
