/*
 * Wraps six strings that identify an examination update (id, user, data type, button code, serial
 * and code) into an UpdateExaminationBody for the URL endpoint. No response type is declared here.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class UpdateExaminationMessage extends BaseMessage {

	public static final String URL = "/chims/servlet/updateExamination";
	
	private class UpdateExaminationBody {
		private String id;
		private String userId;
		private String dataType;
		private String buttonCode;
		private String serial;
		private String code;
		
		/**
		 * All six parameters are Strings matched by position, so a caller that swaps two of them
		 * still compiles and sends wrong values; keep this order in line with
		 * UpdateExaminationMessage's constructor.
		 */
		public UpdateExaminationBody(String id, String userId,
				String dataType, String buttonCode, String serial, String code) {
			super();
			this.id = id;
			this.userId = userId;
			this.dataType = dataType;
			this.buttonCode = buttonCode;
			this.serial = serial;
			this.code = code;
		}
	}

	private UpdateExaminationBody body;

	public UpdateExaminationMessage(String id, String userId, String dataType,
			String buttonCode, String serial, String code) {
		super();
		body = new UpdateExaminationBody(id, userId, dataType, buttonCode,
				serial, code);
	}

	
}
