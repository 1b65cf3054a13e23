/*
 * Builds a request for one ZztjAlarmInfo by id and defines the reply that holds that entity. Its
 * path constant is named URL rather than ADDRESS and sits under /chims. Its body has no paging
 * fields.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;

public class GetUserErrorZztjMessage extends BaseMessage {
	public static final String URL = "/chims/servlet/getUserErrorZztjMessage";
	
	private GetUserErrorZztjBody body;
	
	public GetUserErrorZztjMessage(String id) {
		body = new GetUserErrorZztjBody(id);
	}
	
	class GetUserErrorZztjBody {
		String id;
		
		public GetUserErrorZztjBody(String id) {
			this.id = id;
		}
		
	}
	
	public static class GetUserErrorZztjResponse extends ResponseBase {
		private ZztjAlarmInfo obj;

		public ZztjAlarmInfo getObj() {
			return obj;
		}

		public void setObj(ZztjAlarmInfo obj) {
			this.obj = obj;
		}
	}

}
