/*
 * Request to delete one receiver address by its id; the body holds only receiverInfoId and the
 * response type adds nothing to ResponseBase.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class DeleteAddress extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/deleteReceiverInfo";

	private Object body;

	public DeleteAddress(String receiverInfoId) {
		body = new RequestBody(receiverInfoId);
	}

	public static class DeleteAddressResponse extends ResponseBase {
	}

	class RequestBody {
		String receiverInfoId;
		
		public RequestBody(String receiverInfoId) {
			super();
			this.receiverInfoId = receiverInfoId;
		}

	}
	
}
