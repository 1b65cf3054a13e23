package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;

/**
 * A remote diagnosis (远程诊断) service log by its id: the doctor's diagnosis, what the user sent
 * (text, pictures, files) and its evaluation.
 */
public class GetRemoteDiagnosisInfoMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getYczdServiceLogInfo";

	private GetRemoteDiagnosisInfoBody body;

	public GetRemoteDiagnosisInfoMessage(String serviceLogId) {
		body = new GetRemoteDiagnosisInfoBody(serviceLogId);
	}

	class GetRemoteDiagnosisInfoBody {
		private String serviceLogId;

		public GetRemoteDiagnosisInfoBody(String serviceLogId) {
			this.serviceLogId = serviceLogId;
		}
	}

	public static class GetRemoteDiagnosisInfoResponse extends ResponseBase {
		private RemoteDiagnosisInfBean obj;

		public RemoteDiagnosisInfBean getObj() {
			return obj;
		}
	}

	/** The log: 诊断建议 (zdjy), its entries, service state (0 running) and evaluation. */
	public static class RemoteDiagnosisInfBean {
		private String zdjy;
		private List<LogInfoBean> contents;
		private int serviceStatus;
		private int evaluateStatus;
		private String evaluationStar;
		private String evaluationContent;

		public String getZdjy() {
			return zdjy;
		}

		public List<LogInfoBean> getContents() {
			return contents;
		}

		public int getServiceStatus() {
			return serviceStatus;
		}

		public int getEvaluateStatus() {
			return evaluateStatus;
		}

		public String getEvaluationStar() {
			return evaluationStar;
		}

		public String getEvaluationContent() {
			return evaluationContent;
		}
	}

	/** An entry the user sent: type 0 text, 2 a picture ("name;path"), 5 a file's path. */
	public static class LogInfoBean {
		private int type;
		private String content;

		public int getType() {
			return type;
		}

		public String getContent() {
			return content;
		}
	}
}
