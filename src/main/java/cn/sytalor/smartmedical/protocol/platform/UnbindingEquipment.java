/*
 * Builds the device unbinding request from a user id and a device serial, held in a RequestBody.
 * The response type adds nothing to ResponseBase.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 设备解绑接口
 */
public class UnbindingEquipment extends BaseMessage {


	public static final String ADDRESS = "/chims/servlet/pcArReBindDeviceManage";
	/**
	 * Typed as Object; the constructor is the only place that sets it, always to a RequestBody.
	 */
	private Object body;

	public UnbindingEquipment(String userId, String serial) {
		super();
		this.body = new RequestBody(userId, serial);
	}
	private class RequestBody{
		String userId;
		String serial;
		public RequestBody(String userId, String serial) {
			super();
			this.userId = userId;
			this.serial = serial;
		}	
	}
	public static class UnbindingEquipmentResponse extends ResponseBase{
		
	}
}
