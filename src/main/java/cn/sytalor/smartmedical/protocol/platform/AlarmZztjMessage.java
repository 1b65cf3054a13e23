/*
 * Paged query for a user's alarm records: the body holds the user id plus BaseBody's page fields,
 * and the response carries a list of ZztjAlarmInfo.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;

import java.util.List;

public class AlarmZztjMessage extends BaseMessage {
	public static final String URL = "/chims/servlet/searchUserErrorZztjMessageList";

	private AlarmZztjBody body;

	public AlarmZztjMessage(String userId, int pageSize, int pageIndex) {
		body = new AlarmZztjBody(userId);
		body.pageSize = pageSize;
		// The pageIndex parameter lands in pageNum, the name BaseBody uses; both page fields are
		// set after construction because AlarmZztjBody takes only the user id.
		body.pageNum = pageIndex;
	}

	class AlarmZztjBody extends BaseBody {
		String userId;

		public AlarmZztjBody(String userId) {
			super();
			this.userId = userId;
		}

	}

	public static class AlarmZztjResponse extends ResponseBase {
		private List<ZztjAlarmInfo> list;

		/**
		 * @return the list
		 */
		public List<ZztjAlarmInfo> getList() {
			return list;
		}

		/**
		 * @param list
		 *            the list to set
		 */
		public void setList(List<ZztjAlarmInfo> list) {
			this.list = list;
		}

	}

}
