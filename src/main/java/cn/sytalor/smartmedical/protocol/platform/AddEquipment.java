/*
 * Request to bind a device to a user: the constructor wraps the user id and device serial in a
 * body, and the response adds nothing to ResponseBase.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class AddEquipment extends BaseMessage {
	public static final String ADDRESS = "/chims/servlet/pcArBindDeviceManage";

	private Object body;

	public AddEquipment(String userId, String serial) {

		body = new RequestBody(userId, serial);
	}

	public static class AddEquipmentResponse extends ResponseBase {
	}

	class RequestBody {
		String userId;
		String serial;

		public RequestBody(String userId, String serial) {
			super();
			this.userId = userId;
			this.serial = serial;
		}

	}

}
