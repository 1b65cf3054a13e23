/*
 * Request to remove a relative by id, the counterpart of AddUserRelatives; its response type adds
 * no fields to ResponseBase.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class DeleteUserRelatives extends BaseMessage {
	public static final String ADDRESS = "/chims/servlet/deleteRelatives";

	private Object body;

	public DeleteUserRelatives(String id) {
		body = new Requestbody(id);
	}

	public static class DeleteUserRelativesResponse extends ResponseBase {
	}

	class Requestbody {
		private String id;
		
		public Requestbody(String id) {
			super();
			this.id = id;
		}

	}
	
}
