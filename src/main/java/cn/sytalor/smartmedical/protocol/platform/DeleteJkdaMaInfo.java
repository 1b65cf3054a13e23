/*
 * Delete request for the address below; the constructor wraps the given id in a body and adds
 * nothing else.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class DeleteJkdaMaInfo extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/deleteJkdaMaInfo";

	private Object body;

	public DeleteJkdaMaInfo(String id) {
		body = new RequestBody(id);
	}

	class RequestBody {
		String id;
		
		public RequestBody(String id) {
			super();
			this.id = id;
		}

	}
	
}
