/*
 * Sends an hsType and hsId pair, and reads back two int flags plus a QueueInfo whose type is
 * nested in ServiceBoughtBean.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ServiceBoughtBean;

public class GetHosSerUsingInfoMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getHosSerUsingInfoByUser";

	public GetHosSerUsingInfoMessage(String hsType, String hsId){
		this.body = new GetHosSerUsingInfoBody(hsType,hsId);
	}
	private GetHosSerUsingInfoBody body;

	class GetHosSerUsingInfoBody {
		private String hsType;
		private String hsId;
		public GetHosSerUsingInfoBody(String hsType, String hsId){
			this.hsType = hsType;
			this.hsId = hsId;
		}
	}

	public static class GetHosSerUsingInfoResponse extends ResponseBase{

		/**
		 * These flags are ints rather than booleans. They read 0 when never set, so zero cannot be
		 * told apart from a missing value.
		 */
		private int hasPermission;
		private int hasQueueInfo;
		/**
		 * Nothing here links this field to hasQueueInfo, so it can be null whatever that flag
		 * holds.
		 */
		private ServiceBoughtBean.QueueInfo queueInfo;

		public int getHasPermission() {
			return hasPermission;
		}
		public void setHasPermission(int hasPermission) {
			this.hasPermission = hasPermission;
		}
		public int getHasQueueInfo() {
			return hasQueueInfo;
		}
		public void setHasQueueInfo(int hasQueueInfo) {
			this.hasQueueInfo = hasQueueInfo;
		}
		public ServiceBoughtBean.QueueInfo getQueueInfo() {
			return queueInfo;
		}
		public void setQueueInfo(ServiceBoughtBean.QueueInfo queueInfo) {
			this.queueInfo = queueInfo;
		}

	}
}
