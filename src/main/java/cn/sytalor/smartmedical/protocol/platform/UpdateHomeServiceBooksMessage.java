/*
 * Builds the request, sent to ADDRESS, that changes the status of one home-service booking.
 * Despite its Get name, the body carries only the booking id and the new status, both strings
 * stored as given.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 修改家庭服务预约
 *
 */
public class UpdateHomeServiceBooksMessage extends BaseMessage{

	public static final String ADDRESS = "/hrs/servlet/updateHomeServiceBookStatusByUser";
	
	GetHomeServiceBooksBody body;
	
	/**
	 * 
	 * @param id 预约的ID
	 * @param status 修改状态
	 */
	public UpdateHomeServiceBooksMessage(String id,String status) {
		body = new GetHomeServiceBooksBody(id , status);
	}

	class GetHomeServiceBooksBody {

		private String id;
		private String status;

		public GetHomeServiceBooksBody(String id, String status) {

			this.id = id;
			this.status = status;
		}
	}
}
