package cn.sytalor.smartmedical.protocol.bean;

/**
 * A service the user bought (hsId), of a type (yczd, yysm, zx …), from its provider, with how
 * many uses are left, and the queue one waits in for it.
 */
public class ServiceBoughtBean {

	private String hsId;
	private String hsType;
	private String serviceName;
	private String serviceProviderName;
	private String serviceProviderAccount;
	private String serviceProviderHeadImage;
	private int totalCount;
	private int usedCount;
	private QueueInfo queueInfo;

	public String getHsId() {
		return hsId;
	}

	public String getHsType() {
		return hsType;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceProviderName() {
		return serviceProviderName;
	}

	public String getServiceProviderAccount() {
		return serviceProviderAccount;
	}

	public String getServiceProviderHeadImage() {
		return serviceProviderHeadImage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public QueueInfo getQueueInfo() {
		return queueInfo;
	}

	public void setQueueInfo(QueueInfo queueInfo) {
		this.queueInfo = queueInfo;
	}

	/** One's place in a provider's queue (how many wait before one) and the service log it opens. */
	public static class QueueInfo {
		private int position;
		private String serviceLogId;

		public int getPosition() {
			return position;
		}

		public String getServiceLogId() {
			return serviceLogId;
		}
	}
}
