package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;

/**
 * A new service log (/hrs/servlet/newHealthServiceLog) of a bought service (hsId) of a type (yczd
 * a remote diagnosis, …): what the user sends, each entry a text (0), a picture (2) or a file (5).
 */
public class HealthServiceMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/newHealthServiceLog";

	private HealthServiceBody body;

	public HealthServiceMessage(HealthServiceBody body) {
		this.body = body;
	}

	public static class HealthServiceBody {
		private String type;
		private String hsId;
		private String illnessTypeId;
		private List<HealthServiceContent> serviceLogContents;

		public void setType(String type) {
			this.type = type;
		}

		public void setHsId(String hsId) {
			this.hsId = hsId;
		}

		public void setIllnessTypeId(String illnessTypeId) {
			this.illnessTypeId = illnessTypeId;
		}

		public void setServiceLogContents(List<HealthServiceContent> serviceLogContents) {
			this.serviceLogContents = serviceLogContents;
		}
	}

	public static class HealthServiceContent {
		private String content;
		private int sort;
		private int type;

		public void setContent(String content) {
			this.content = content;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
