/*
 * Delete request whose body holds just the id passed to the constructor, sent to the URL below.
 */
package cn.sytalor.smartmedical.protocol.platform;

/** 删除用户患者预约记录请求协议 */
public class ApplicationDeleteMessage extends BaseMessage {
	public static final String URL = "/hrs/servlet/deleteUserJcsq";
	private Object body;

	public ApplicationDeleteMessage(String id) {
		body = new RegRecordDeleteBody(id);
	}

	class RegRecordDeleteBody {
		private String id;

		public RegRecordDeleteBody(String id) {
			this.id = id;
		}
	}
}
